/*
 * Shows a long-press menu for a chat message or a conversation, and reports the chosen action to
 * the launching activity through a result code before closing. For message-history entries the
 * layout is chosen by conversation type, with forward hidden for group chats. Otherwise the layout
 * is chosen by the message's own type. Delete history and save to contact also return a username
 * extra. Any touch that reaches the activity closes it without setting a result.
 */
package com.minebex.vcloudpro.ui.Message;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.minebex.vcloudpro.ui.BaseActivity;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lormeza.vcloud.pro.R;

public class ContextMenuActivity extends BaseActivity{

	private String username;
    int messageType;
    private String conversationId;
	private EMMessage message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The message extra is used only in the non-history branch, where it must be present
		// because its type is dereferenced there.
		message = getIntent().getParcelableExtra("message");
		getIntent().getBooleanExtra("ischatroom", false);
		boolean isFromMsgHst = getIntent().getBooleanExtra("isfrommsghistory",false);
        if(isFromMsgHst){
            EMConversation.EMConversationType etype = (EMConversation.EMConversationType) getIntent().getSerializableExtra("chattype");
            username  = getIntent().getStringExtra("uname");
            conversationId = getIntent().getStringExtra("conversionid");
            if(etype==EMConversation.EMConversationType.GroupChat) {
                setContentView(R.layout.em_context_menu_for_group);
                findViewById(R.id.forward).setVisibility(View.GONE);
            }else{
                setContentView(R.layout.em_context_menu_for_single);
            }
        }else {
            // Types are compared by ordinal. FILE reuses the image layout, and any type other than
            // these four sets no layout at all.
            messageType = message.getType().ordinal();

            if (messageType == EMMessage.Type.TXT.ordinal()) {
                setContentView(R.layout.em_context_menu_for_text);
            } else if (messageType == EMMessage.Type.IMAGE.ordinal()) {
                setContentView(R.layout.em_context_menu_for_image);
            } else if (messageType == EMMessage.Type.FILE.ordinal()) {
                setContentView(R.layout.em_context_menu_for_image);
            } else if (messageType == EMMessage.Type.VOICE.ordinal()) {
                setContentView(R.layout.em_context_menu_for_voice);
            }
        }
	}

	//复制
    public void copy(View view){
		// RESULT_FIRST_USER is 1, so the result codes are copy 1, delete 2, forward 3, delete
		// history 4, save to contact 5 and save file 6.
		setResult(RESULT_FIRST_USER);
		finish();
	}

	public void forward(View view){
		setResult(3);
		finish();
	}

	public void delete(View view){
		setResult(2);
		finish();
	}

    public void deleteHistory(View view){
        Intent intent = new Intent();
        intent.putExtra("username",username);
        setResult(4,intent);
        finish();
    }

    public void saveToContact(View view){
        Intent intent = new Intent();
        // For code 5 the conversation id, not the username field, is stored under the username
        // key.
        intent.putExtra("username",conversationId);
        setResult(5,intent);
        finish();
    }

    public void saveFile(View view){
        setResult(6);
        finish();
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		finish();
		return true;
	}
}
