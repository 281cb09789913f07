/*
 * Tests for the dial pad tab that press keys by their position in the key grid. dial logs in
 * afresh as the caller, opens the tab and presses one key per digit. Digits 1 to 9 sit at
 * positions 0 to 8 and 0 sits at position 10. press idles the main looper first, so the grid's
 * child views exist before the click.
 */
package com.minebex.vcloudpro.ui.DialUp;

import static com.minebex.Screens.click;
import static com.minebex.Screens.open;
import static com.minebex.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.lormeza.vcloud.pro.R;
import com.minebex.LocalBackend;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.minebex.vcloudpro.ui.Meeting.MyMeetingAct;
import com.minebex.Screens;
import com.minebex.vcloudpro.ui.Message.main.ChatroomAcitivty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The dial pad tab: keys type a number, delete takes the last digit; message, phone call and video call keys. */
@RunWith(RobolectricTestRunner.class)
public class DialPadViewTest {

    /**
     * Grid positions of the non-digit keys: star at 9 and hash at 11 frame the 0 key, and
     * positions 12 to 14 hold the action keys.
     */
    private static final int STAR = 9, HASH = 11, MESSAGE = 12, PHONE = 13, VIDEO = 14;

    private MainActivity main;
    private DialPadView pad;

    @Rule
    public final Screens.Closing closing = new Screens.Closing();

    @Test
    public void keysTypeTheNumberAndMessageOpensTheChat() {
        // Twelve digits are typed; after the star, hash and one delete press, the field must read
        // the first eleven, so the trailing 5 is gone.
        dial("138000000045");
        press(STAR);
        press(HASH);
        pad.findViewById(R.id.dial_delete).performClick();
        assertEquals("13800000004", ((TextView) pad.findViewById(R.id.dial_phone)).getText().toString());
        press(MESSAGE);
        ChatroomAcitivty chat = open(ChatroomAcitivty.class);
        // The message key resolves the typed number to account 10004 and opens a chat with it.
        assertEquals("10004", chat.getIntent().getStringExtra("userId"));
    }

    @Test
    public void videoKeyCallsTheNumber() {
        // Counts the pushes already sent to 10004, so exactly one more is expected after the call.
        int rung = LocalBackend.server().pushCodes("10004").size();
        dial("13800000004");
        press(VIDEO);
        MyMeetingAct call = open(MyMeetingAct.class);
        assertEquals("刘洋", ((TextView) call.findViewById(R.id.name)).getText().toString());
        LocalBackend.await(() -> LocalBackend.server().pushCodes("10004").size() == rung + 1);
    }

    /** The phone key asks how to call: this phone dials the number, the company's line places an office call. */
    @Test
    public void phoneKeyDialsLocallyOrPlacesAnOfficeCall() {
        dial("13800000004");
        press(PHONE);
        CallTypeSelectorAct choice = open(CallTypeSelectorAct.class);
        // Picks the option that dials from the phone itself.
        click(choice, "本机电话拨打");
        // The chooser's result is handed to the main activity, which is the one that asked for it.
        Shadows.shadowOf(main).receiveResult(choice.getIntent(), Shadows.shadowOf(choice).getResultCode(),
                Shadows.shadowOf(choice).getResultIntent());
        Intent dialled = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dialled.getAction());
        assertEquals("tel:13800000004", dialled.getDataString());

        // Baseline count, so exactly one new office call is expected.
        int placed = LocalBackend.server().officeCalls().size();
        press(PHONE);
        choice = open(CallTypeSelectorAct.class);
        click(choice, "企业电话拨打");
        Shadows.shadowOf(main).receiveResult(choice.getIntent(), Shadows.shadowOf(choice).getResultCode(),
                Shadows.shadowOf(choice).getResultIntent());
        LocalBackend.await(() -> LocalBackend.server().officeCalls().size() == placed + 1);
        // The server records each office call as caller -> callee.
        assertTrue(LocalBackend.server().officeCalls().contains("13800000002 -> 13800000004"));
    }

    private void dial(String number) {
        // Every dial logs in anew, so main and pad are replaced on each call.
        main = LocalBackend.freshLogIn("13800000002");
        pad = tab(main, "拨号", DialPadView.class);
        for (char digit : number.toCharArray()) {
            // Maps a digit to its grid position: '0' goes to 10, any other digit d to d - '1',
            // e.g. '3' to 2.
            press(digit == '0' ? 10 : digit - '1');
        }
    }

    private void press(int key) {
        GridView keys = (GridView) pad.findViewById(R.id.dial_gridview);
        // Idling lets the grid lay out its children, which getChildAt needs.
        ShadowLooper.idleMainLooper();
        keys.performItemClick(keys.getChildAt(key), key, key);
    }
}
