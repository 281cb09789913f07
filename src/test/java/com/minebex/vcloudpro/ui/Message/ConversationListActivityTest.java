/*
 * Verifies the conversation list on the main screen. The list starts empty, gains one row when a
 * text from another user arrives through the chat SDK, and a click on that row starts the chat
 * screen with the peer's id and chat type 1 in its extras.
 */
package com.minebex.vcloudpro.ui.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lormeza.vcloud.pro.R;
import com.minebex.LocalBackend;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.minebex.vcloudpro.ui.Message.main.ChatroomAcitivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {

    @Test
    public void listsAnArrivingMessageAndOpensItsChat() {
        MainActivity main = LocalBackend.logIn("13800000001");
        ListView list = (ListView) main.findViewById(R.id.ease_conversation_list);
        // The adapter is only present once the list has loaded after login, so it is awaited
        // before counting.
        LocalBackend.await(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        EMMessage message = EMMessage.createTxtSendMessage("明天见", "10001");
        // With the sender overwritten, the conversation is keyed by 10002, which the userId extra
        // is later expected to carry.
        message.setFrom("10002");
        EMClient.getInstance().chatManager().sendMessage(message);
        LocalBackend.await(() -> list.getAdapter().getCount() == 1);
        // getView builds a fresh row from the adapter, whether or not the ListView has laid out
        // any children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("明天见", ((TextView) row.findViewById(R.id.ease_message)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ChatroomAcitivty.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("userId"));
        // Chat type 1 is the single chat; ChatroomAcitivtyTest expects 2 for a group.
        assertEquals(1, chat.getIntExtra("chatType", 0));
    }
}
