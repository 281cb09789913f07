/*
 * Unlike EaseUI's fragment, this stub has no search box above the list, shows no bar when the
 * connection to the server drops, and does not reload when the fragment is shown again after being
 * hidden; it reloads only on resume and on refresh().
 */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.util.DateUtils;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Local replacement for EaseUI's EaseConversationListFragment (as the app's version has it, with
 * onListItemLongClicked): the local client's conversations that hold a message, newest first,
 * each with name and avatar (user or group), unread count, and time and summary of its last
 * message. refresh() may be called from any thread.
 */
public class EaseConversationListFragment extends EaseBaseFragment {
    protected final List<EMConversation> conversationList = new ArrayList<>();
    protected ListView conversationListView;
    private TextView emptyView;
    private ConversationAdapter adapter;
    private EaseConversationListItemClickListener listItemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    protected void initView() {
        conversationListView = (ListView) getView().findViewById(R.id.ease_conversation_list);
        emptyView = (TextView) getView().findViewById(R.id.ease_conversation_empty);
    }

    @Override
    protected void setUpView() {
        adapter = new ConversationAdapter(getActivity(), conversationList, true);
        conversationListView.setAdapter(adapter);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItemClickListener != null) {
                    listItemClickListener.onListItemClicked(adapter.getItem(position));
                }
            }
        });
        conversationListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItemClickListener != null) {
                    listItemClickListener.onListItemLongClicked(adapter.getItem(position));
                }
                return true;
            }
        });
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reloads the conversations (posted to the main thread). */
    public void refresh() {
        // Each call queues its own reload, so several calls in quick succession reload the list
        // once each; EaseUI's fragment skips the request while an earlier one is still waiting.
        handler.post(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
    }

    private void reload() {
        if (adapter == null || !isAdded()) {
            return;
        }
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(conversationList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Conversations with at least one message, the one with the newest message first. */
    public static List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        return list;
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        listItemClickListener = listener;
    }

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);

        void onListItemLongClicked(EMConversation conversation);
    }

    /** Rows of conversations; withState adds the unread count and the last message's time. */
    public static class ConversationAdapter extends BaseAdapter {
        private final Context context;
        private final List<EMConversation> conversations;
        private final boolean withState;

        public ConversationAdapter(Context context, List<EMConversation> conversations, boolean withState) {
            this.context = context;
            this.conversations = conversations;
            this.withState = withState;
        }

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ease_row_conversation, parent, false);
            }
            EMConversation conversation = getItem(position);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.ease_avatar);
            TextView name = (TextView) convertView.findViewById(R.id.ease_name);
            TextView unread = (TextView) convertView.findViewById(R.id.ease_unread_msg_number);
            TextView time = (TextView) convertView.findViewById(R.id.ease_time);
            TextView message = (TextView) convertView.findViewById(R.id.ease_message);

            String username = conversation.getUserName();
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                EaseUserUtils.setGroupInfo(username, context, name, avatar);
            } else {
                name.setText(username);
                EaseUserUtils.setUserNicknew(context, username, name);
                EaseUserUtils.setUserAvatarnew(context, username, avatar);
            }
            int count = withState ? conversation.getUnreadMsgCount() : 0;
            if (count > 0) {
                unread.setText(count > 99 ? "99+" : String.valueOf(count));
                unread.setVisibility(View.VISIBLE);
            } else {
                unread.setVisibility(View.GONE);
            }
            EMMessage last = conversation.getLastMessage();
            time.setText(withState ? DateUtils.getTimestampString(new Date(last.getMsgTime())) : "");
            String digest = EaseCommonUtils.getMessageDigest(last);
            if (!TextUtils.isEmpty(last.getStringAttribute("pushContent", ""))) {
                digest = "[会议通知] " + digest;
            }
            message.setText(digest);
            return convertView;
        }
    }
}
