/*
 * Shows a one-to-one message thread for the contact given by the "ObjectId" and "ObjectName"
 * intent extras, reading stored MsgHistory rows through MsgHistoryService and drawing them with an
 * inner list adapter. onCreate reads the extras, then initViews builds the database service, views
 * and adapter, then reloadMessages fills the shared messages list. Pressing send posts non-empty
 * input through ProApiClient, and only the server's success callback writes the new row and
 * triggers a reload. The adapter reads the activity's messages field on every call, so replacing
 * that field and calling notifyDataSetChanged is how the list changes.
 */
package com.minebex.vcloudpro.ui.Message.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.db.dao.MsgHistory;
import com.minebex.vcloudpro.db.service.MsgHistoryService;
import com.minebex.vcloudpro.ui.BaseTitleActivity;
import com.minebex.vcloudpro.view.ImageCircleView;
import com.minebex.vcloudpro.view.MyListView;
import com.lormeza.vcloud.pro.R;

import java.util.List;

public class ChatActivity extends BaseTitleActivity {
	private Context context;
	private Button sendButton;
	private EditText inputView;
	private String objectId;
	private String objectName;
	MsgHistoryService messageDb;
	/**
	 * Replaced whole by each reload rather than changed in place; it is null until the first
	 * reload, which getCount treats as an empty list.
	 */
	private List<MsgHistory> messages;
	private ChatAdapter adapter;
	private MyListView listView;

	/**
	 * The message is stored locally only after the server accepts it; on error nothing is stored
	 * and the error is shown. After storing, the shown list is reloaded through
	 * reloadMessages.
	 */
	private void sendMessage(final String content) {
		ProApiClient.sendMessage(objectId, content, new HttpCallback() {

			@Override
			public void onHttpProgress(HttpRequest request, long curr, long total) {

			}

			@Override
			public void onHttpOk(HttpRequest request, String result) {
				// Builds a sent-message row: nature 1 is the sent side, drawn with the right-hand
				// layout in getView, and read flag and message type are both 0. The timestamp is
				// taken when the server reply arrives, not when the button was pressed.
				MsgHistory msg = new MsgHistory();
				msg.setObjectName(objectName);
				msg.setObjectId(objectId);
				msg.setContent(content);
				msg.setUrl("");
				// The account id comes from the login result held by the application object, so a
				// login must have completed before this callback runs.
				msg.setAccountId(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid);
				msg.setReadFlag(0);
				msg.setNature(1);
				msg.setMsgType(0);
				msg.setTime(System.currentTimeMillis());
				messageDb.insertMessage(msg);
				// Reloading from the store rather than appending keeps the list in whatever order
				// getMessagesByObjectId returns.
				reloadMessages();
			}

			@Override
			public void onHttpError(HttpRequest request, String errorMessage) {
				// Nothing is written locally on failure, and the typed text stays in the input
				// box.
				HttpNotifier.showMessage(errorMessage);
			}
		});		
	}

	/**
	 * Reloads all messages for objectId and redraws the list. It needs messageDb and adapter, so
	 * it must run after initViews, as onCreate does.
	 */
	private void reloadMessages() {
		messages = messageDb.getMessagesByObjectId(objectId);
		adapter.notifyDataSetChanged();
	}

	private void initViews() {
		initTitle();
		messageDb = new MsgHistoryService(context);
		sendButton = (Button) findViewById(R.id.chat_sendbtn);
		inputView = (EditText) findViewById(R.id.chat_et);
		listView = (MyListView) findViewById(R.id.chat_list);
		adapter = new ChatAdapter();
		listView.setAdapter(adapter);

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = inputView.getText().toString();
				// isEmpty rejects only a zero-length string, so input made of spaces alone is
				// still sent.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(context, "发送的信息不能为空", Toast.LENGTH_SHORT).show();
				} else {
					sendMessage(content);
				}
			}
		});
	}

	private void initTitle() {
		titleBar.setTitle("聊天");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.pro_activity_chat);
		Intent intent = getIntent();
		// Either extra may be absent, in which case the field stays null.
		objectId = intent.getStringExtra("ObjectId");
		objectName = intent.getStringExtra("ObjectName");
		initViews();
		reloadMessages();
	}

	/**
	 * Reads the outer activity's messages field on each call, so it always reflects the latest
	 * reload.
	 */
	class ChatAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages == null ? 0 : messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) { // 得到当前项的视图类型编号，
			final MsgHistory bean = messages.get(position);
			// The view type is the message's nature less one (1 sent -> 0, 2 received -> 1), the two
			// types getViewTypeCount declares; getView picks the row layout by the nature.
			return bean.getNature() - 1;
		}

		@Override
		public int getViewTypeCount() {
			// Two row layouts, sent and received; ListView hands back a convertView only from a
			// row of the same type, which lets getView reuse a holder without checking its layout
			// again.
			return 2;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MsgHistory mhistory = messages.get(position);
			int type = mhistory.getNature();
			ViewHolder holder;
			// The layout is chosen only when a row is first inflated: nature 1 gives the
			// right-hand layout, 2 the left-hand one. For example a stored nature of 2 gives view
			// type 1 and the left layout.
			if (convertView == null) {
				holder = new ViewHolder();
				switch (type) {
				case 1:
					convertView = LayoutInflater.from(context).inflate(R.layout.sc_chat_msg_right, null);
					holder.type = 1;
					break;
				case 2:
					convertView = LayoutInflater.from(context).inflate(R.layout.sc_chat_msg_left, null);
					holder.type = 2;
					break;
				}
				// Every child view is looked up once and kept in the holder, so recycled rows skip
				// findViewById.
				holder.imageView = (ImageView) convertView.findViewById(R.id.imgContent);
				holder.avatarView = (ImageCircleView) convertView.findViewById(R.id.iv_userhead);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_sendtime);
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				holder.voiceIconView = (ImageView) convertView.findViewById(R.id.voice_icon);
				holder.voiceTextView = (TextView) convertView.findViewById(R.id.voice_text);
				holder.voiceLayout = (RelativeLayout) convertView.findViewById(R.id.voice_rl);
				holder.contentView.setTag(position);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the text and the time are bound on each call; the time is the raw millisecond
			// value turned into a string.
			holder.contentView.setText(mhistory.getContent());
			holder.timeView.setText(mhistory.getTime() + "");
			return convertView;
		}

		/**
		 * Caches a row's child views; only contentView and timeView are written after the row is
		 * created.
		 */
		public class ViewHolder {
			TextView contentView, timeView, voiceTextView;
			ImageView imageView, voiceIconView;
			ImageCircleView avatarView;
			public boolean showContent = true;
			public int type;
			private RelativeLayout voiceLayout;
		}

	}
}
