package com.hyphenate.easeui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.DateUtils;
import com.lormeza.vcloud.pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Local replacement for EaseUI's EaseChatMessageList: the rows of one conversation, sent ones on
 * the right, received ones on the left (text, image, file, voice), with the time shown where more
 * than a minute passed. Clicks on bubbles and avatars go to the MessageListItemClickListener.
 */
public class EaseChatMessageList extends LinearLayout {
    private final ListView listView;
    private final MessageAdapter adapter = new MessageAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EMConversation conversation;
    private int chatType;
    private MessageListItemClickListener itemClickListener;

    public interface MessageListItemClickListener {
        /** Returns true when the click was handled. */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_chat_message_list, this);
        listView = (ListView) findViewById(R.id.ease_message_listview);
    }

    /** chatType: 1 single chat, 2 group chat, 3 chat room. */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        // The custom row provider is ignored: every message gets one of two plain rows, sent or
        // received, whereas EaseUI's list has a row kind for each message type and direction and
        // asks the provider for the rows of custom messages.
        this.chatType = chatType;
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        listView.setAdapter(adapter);
        refreshSelectLast();
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Reloads the rows (from any thread). */
    public void refresh() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                adapter.reload();
            }
        });
    }

    /** Reloads the rows and scrolls to the newest (from any thread). */
    public void refreshSelectLast() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                adapter.reload();
                if (adapter.getCount() > 0) {
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
        });
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    private class MessageAdapter extends BaseAdapter {
        private List<EMMessage> messages = new ArrayList<>();

        void reload() {
            // getAllMessages gives only the messages the conversation holds in memory; EaseUI's
            // chat screen loads older ones from the local store page by page as the user pulls the
            // list down, which nothing here does.
            messages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).direct() == EMMessage.Direct.SEND ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = getItem(position);
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        sent ? R.layout.ease_row_sent_message : R.layout.ease_row_received_message, parent, false);
            }
            TextView timestamp = (TextView) convertView.findViewById(R.id.ease_tv_timestamp);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.ease_iv_userhead);
            TextView nick = (TextView) convertView.findViewById(R.id.ease_tv_userid);
            View bubble = convertView.findViewById(R.id.ease_bubble);
            TextView content = (TextView) convertView.findViewById(R.id.ease_tv_chatcontent);
            ImageView image = (ImageView) convertView.findViewById(R.id.ease_iv_chatimage);
            TextView status = (TextView) convertView.findViewById(R.id.ease_tv_status);

            if (position == 0 || !DateUtils.isCloseEnough(message.getMsgTime(), getItem(position - 1).getMsgTime())) {
                timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                timestamp.setVisibility(View.GONE);
            }

            if (sent) {
                EaseUserUtils.setUserAvatar(getContext(), message.getFrom(), avatar);
                if (message.status() == EMMessage.Status.FAIL) {
                    status.setText(R.string.ease_send_fail);
                    status.setVisibility(View.VISIBLE);
                } else if (message.status() == EMMessage.Status.INPROGRESS) {
                    status.setText(R.string.ease_sending);
                    status.setVisibility(View.VISIBLE);
                } else {
                    status.setVisibility(View.GONE);
                }
            } else {
                EaseUserUtils.setUserInfo(getContext(), message.getFrom(), nick, avatar, message);
                nick.setVisibility(chatType == 1 ? View.GONE : View.VISIBLE);
            }

            bindBody(message, content, image);

            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleClick(message);
                    }
                }
            });
            bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message);
                    }
                    return true;
                }
            });
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarClick(message.getFrom());
                    }
                }
            });
            avatar.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarLongClick(message.getFrom());
                    }
                    return true;
                }
            });
            return convertView;
        }

        private void bindBody(EMMessage message, TextView content, ImageView image) {
            content.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            switch (message.getType()) {
                case TXT:
                    content.setText(((EMTextMessageBody) message.getBody()).getMessage());
                    break;
                case IMAGE: {
                    EMFileMessageBody body = (EMFileMessageBody) message.getBody();
                    content.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    String local = body.getLocalUrl();
                    Glide.with(getContext()).load(local != null && new File(local).exists() ? local : body.getRemoteUrl())
                            .into(image);
                    break;
                }
                case FILE: {
                    EMFileMessageBody body = (EMFileMessageBody) message.getBody();
                    content.setText("[文件] " + body.getFileName());
                    break;
                }
                case VOICE:
                    content.setText("[语音] " + ((EMVoiceMessageBody) message.getBody()).getLength() + "\u2033");
                    break;
                default:
                    content.setText(EaseCommonUtils.getMessageDigest(message));
                    break;
            }
        }
    }
}
