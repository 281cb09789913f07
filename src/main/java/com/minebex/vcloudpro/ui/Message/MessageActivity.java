/*
 * Shows the latest message history in a list, with an empty-state view that opens the chat screen
 * when tapped. onCreateContent builds the adapter and the composite subscription, then calls
 * inflateContent. inflateContent subscribes to MessageListEvent on RxBus before asking
 * MessageLoader to publish one, so the first load reaches this view. Each event either shows the
 * empty view or replaces the list data. onDestroy unsubscribes.
 */
package com.minebex.vcloudpro.ui.Message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.common.utils.CommonListAdapter;
import com.minebex.common.utils.ViewHolder;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.ui.Message.chat.ChatActivity;
import com.minebex.vcloudpro.view.LoginExpiryView;
import com.lormeza.vcloud.pro.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MessageActivity  extends LoginExpiryView
{

	private ListView listView;
    private TextView emptyView;
    private CommonListAdapter<MessageItem> adapter;
    private MessageLoader loader;

    private rx.subscriptions.CompositeSubscription subscription;

    protected MessageActivity() {
        super(null);
    }
	
	@Override
	protected void onCreateContent()
	{
		super.onCreateContent();
        setTitleText();

        emptyView = (TextView)findViewById(R.id.message_empty);
        this.listView = (ListView) findViewById(R.id.listview);
        adapter = new MessageAdapter(context2, R.layout.pro_message_item);
        listView.setAdapter(adapter);
        // The subscription must exist before inflateContent adds to it and before onDestroy reads
        // it.
        subscription = new rx.subscriptions.CompositeSubscription();
        inflateContent();

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("MessageAct", "onClick: ------------" );
                Intent intent = new Intent(context2, ChatActivity.class);
                startHostActivity(intent);
            }
        });
	}
   
    /**
     * The subscription is added before publishMessages posts its event, so the initial list is
     * delivered to this subscriber.
     */
    private void inflateContent(){
        //订阅消息列表刷新事件
        subscription.add(RxBus.getInstance().toObservable(MessageListEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MessageListEvent>() {
                    @Override
                    public void call(MessageListEvent messageListEvent) {

                        // Events are observed on the main thread because they change view
                        // visibility and adapter data. For example, an event with zero items shows
                        // the empty view and hides message_srlayout.
                        if(0 == messageListEvent.getItems().size())
                        {
                            //显示空布局
                            emptyView.setVisibility(View.VISIBLE);
                            //隐藏listView所在布局
                            findViewById(R.id.message_srlayout).setVisibility(View.GONE);
                        }
                        else
                        {
                            //显示listView所在布局
                            findViewById(R.id.message_srlayout).setVisibility(View.VISIBLE);
                            //隐藏空布局
                            emptyView.setVisibility(View.GONE);
                            // Adapter data is replaced only for non-empty lists, so after an empty
                            // event the previous rows remain in the hidden list.
                            adapter.setData(messageListEvent.getItems());
                        }
                    }
                }));

        //加载消息列表
        loader = new MessageLoader(context2);
        loader.publishMessages();
    }

    class MessageAdapter extends CommonListAdapter<MessageItem>{
        public MessageAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Each row shows the object name, the time turned into text by string concatenation, and
         * the content.
         */
        @Override
        protected void converView(ViewHolder holder, MessageItem t) {
            ((TextView)holder.findView(R.id.item_name)).setText(t.getObjectName());
            ((TextView)holder.findView(R.id.item_time)).setText(t.getTime()+"");
            ((TextView)holder.findView(R.id.item_content)).setText(t.getContent());
        }
    }

	private void setTitleText() {
	    TextView title = ((TextView)this.findViewById(R.id.title_name));
	    title.setText(("信息"));
	}
	
	@Override
	protected int getLayoutResID()
	{
		return R.layout.pro_activity_message;
	}
	
	@Override
	protected void onDestroy()
	{
		// Unlike ConversationListActivity, the base destroy runs before the subscription is
		// unsubscribed.
		super.onDestroy();
		if(!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
	}
}
