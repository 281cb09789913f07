/*
 * Dial pad screen: a 15-cell grid feeds digits into a text field, and its last three cells read
 * that text to open a chat or place a call. Grid positions match indexes of keyIcons, and
 * onItemClick uses the same positions to decide what each cell does. The delete button removes one
 * character per tap. On long press it runs an RxJava timer that strips characters one by one and
 * posts each new text to the UI thread, and it keeps that subscription in a field so a new long
 * press or onDestroy can cancel it.
 */
package com.minebex.vcloudpro.ui.DialUp;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.Utils.EMUtils;
import com.minebex.vcloudpro.Utils.VideoCallUtil;
import com.minebex.vcloudpro.view.LoginExpiryView;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 数字键盘页面
 */
public class DialPadView extends LoginExpiryView {

    private ImageView deleteButton;
    private GridView keypadGrid;
    private TextView phoneText;
    private boolean deleting = false;
    private  String phoneNumber;

    public DialPadView(Context context) {
        super(context);
    }

    /**
     * Fifteen cell images in grid order, and getCount returns this length. getView never reads
     * entries 12 to 14, because it gives those positions the message, phone and video selectors
     * instead.
     */
    private static int[] keyIcons = {
            R.drawable.pro_btn_dial_a, R.drawable.pro_btn_dial_b, R.drawable.pro_btn_dial_c,
            R.drawable.pro_btn_dial_d, R.drawable.pro_btn_dial_e, R.drawable.pro_btn_dial_f,
            R.drawable.pro_btn_dial_g, R.drawable.pro_btn_dial_h, R.drawable.pro_btn_dial_i,
            R.drawable.pro_btn_dial_k, R.drawable.pro_btn_dial_j, R.drawable.pro_btn_dial_l,
            R.drawable.pro_btn_dial_message, R.drawable.pro_btn_dial_phone, R.drawable.pro_btn_dial_video
    };
    private static int keyBackground = R.drawable.selector_pro_btn_dial_change;
    /**
     * 数字键盘的网格适配器
     */
    class DialPadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return keyIcons.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context2).inflate(
                        R.layout.pro_phonenumber_item, null);
            }
            ImageView item = (ImageView)convertView.findViewById(R.id.item_iv);
            // Positions 12 to 14 get their selector on the ImageView itself. Every other cell sets
            // its image from keyIcons and puts the shared key selector on the whole item view.
            if(position == 12){
                item.setBackgroundResource(R.drawable.selector_pro_btn_dial_message_change);
            }else if (position == 13){
                item.setBackgroundResource(R.drawable.selector_pro_btn_dial_phone_change);
            }else if (position == 14){
                item.setBackgroundResource(R.drawable.selector_pro_btn_dial_video_change);
            }else{
                item.setImageResource(keyIcons[position]);
                convertView.setBackgroundResource(keyBackground);
            }

            return convertView;
        }
    }

    /**
     * Reads the trimmed field text at call time, with no empty check, and passes "0" as the third
     * argument; callCompany differs only by passing "1".
     */
    private void callLocal(){
        phoneNumber = phoneText.getText().toString().trim();
        VideoCallUtil.callPhoneNumber(phoneNumber, (Activity) context2,"0");
    }
    private void callCompany(){
        phoneNumber = phoneText.getText().toString().trim();
        VideoCallUtil.callPhoneNumber(phoneNumber, (Activity) context2,"1");
    }
    /**
     * Of the three cell actions, only this one refuses an empty number, showing a toast instead of
     * opening the chat.
     */
    private void sendMessage(){
        phoneNumber = phoneText.getText().toString().trim();
        if(TextUtils.isEmpty(phoneNumber)){
            ToastUtils.showToast("电话号码不能为空");
        }else {
            EMUtils.startChatRoom(context2, phoneNumber);
        }
    }

    private void initTitle() {
        ((TextView)findViewById(R.id.title_name)).setText("拨号");
        findViewById(R.id.title_back).setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.pro_activity_dial_up;
    }
    /**
     * Working copy of the text during a long-press delete: the timer callback shortens it, and the
     * UI-thread runnable copies it into the field.
     */
    String pendingNumber;
    private Subscription deleteSubscription;
    @Override
    protected void onCreateContent() {
        initTitle();

        // 电话号码
        phoneText = (TextView) findViewById(R.id.dial_phone);
        deleteButton = (ImageView) findViewById(R.id.dial_delete);
        keypadGrid = (GridView) findViewById(R.id.dial_gridview);
        keypadGrid.setAdapter(new DialPadAdapter());
        keypadGrid.setSelector(new ColorDrawable(0));

        keypadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position maps to input: 0 to 8 append digits 1 to 9, 10 appends 0, 12 opens a
                // chat, 13 calls callCompany and 14 calls callLocal. Positions 9 and 11 do
                // nothing, and tapping position 4 appends "5".
                if(position<9){
                    phoneText.setText(phoneText.getText().toString()+(position+1));
                }else if(position == 10){
                    phoneText.setText(phoneText.getText().toString()+"0");
                }else if (position == 12){
                    sendMessage();
                }else if (position == 13){
                    callCompany();
                }else if (position == 14){
                    callLocal();
                }
            }
        });

        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Cancelling any running delete timer first keeps two timers from shortening
                // pendingNumber at the same time.
                if (deleteSubscription != null) {
                    deleteSubscription.unsubscribe();
                }
                pendingNumber = phoneText.getText().toString();
                // The initial delay and the period both equal the text length in milliseconds, and
                // take allows one tick per character. For "12345", a character goes after 5 ms and
                // then every 5 ms, and the text is empty after five ticks.
                if (!TextUtils.isEmpty(pendingNumber)) {
                    // 长按时按号码长度的间隔逐位删除
                    deleteSubscription = Observable.interval(pendingNumber.length() == pendingNumber.length() ? (long) pendingNumber.length()
                                    : pendingNumber.length() << 9, pendingNumber.length(),
                            TimeUnit.MILLISECONDS)
                            .take(pendingNumber.length())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    // Observable.interval ticks on a background scheduler, so the
                                    // new text is posted to the UI thread rather than set on the
                                    // field here.
                                    if (pendingNumber.length() > 0) {
                                        pendingNumber = pendingNumber.substring(0, pendingNumber.length() - 1);
                                        App_Pro.getInstance().postOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                phoneText.setText(pendingNumber);
                                            }
                                        });
                                    }
                                }
                            });
                }
                // Returning true consumes the long press, so the single-character delete does not
                // also run when the finger lifts.
                return true;
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String s = phoneText.getText().toString();
                // Ignores taps on empty text, since substring(0, -1) would throw.
                if (!TextUtils.isEmpty(s)) {
                    final String newS = s.substring(0, s.length() - 1);
                    phoneText.setText(newS);

                }
            }
        });


        keypadGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming only ACTION_MOVE stops the grid from scrolling, while taps, which are
                // made of down and up events, still reach the item click listener.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        super.onCreateContent();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops a running delete timer so it no longer posts text to a destroyed view.
        if (deleteSubscription != null) {
            deleteSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    volatile int repeatDelayMillis = 3000;
}
