/*
 * Builds the app's main tabbed screen: getNavTags and getNavButtons supply matching tag and button
 * lists, and buildContentView maps each tag to the view shown under it. During onCreate it replays
 * a pending push call, checks for a newer version, subscribes to three RxBus event streams, logs
 * the account into chat, and joins a meeting when the launch intent carries a meeting id.
 * onActivityResult forwards results to the contacts or meeting view, or acts on a called phone
 * number. loadAvatar starts an image pick whose result onImagePicked saves, shows and uploads. The
 * subscriptions made in onCreate are released in onDestroy.
 */
package com.minebex.vcloudpro.ui.Main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.minebex.App_Pro;
import com.minebex.Application;
import com.minebex.common.utils.FileUtils;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.Base64Codec;
import com.minebex.vcloudpro.Utils.CommonTools;
import com.minebex.vcloudpro.Utils.EMUtils;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.ProgressHelper;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.Utils.VideoCallUtil;
import com.minebex.vcloudpro.Utils.ZoomUtils;
import com.minebex.vcloudpro.chat.ChatSettings;
import com.minebex.vcloudpro.pojo.ResultVersion;
import com.minebex.vcloudpro.receiver.CMDresult;
import com.minebex.vcloudpro.receiver.MipushReceiver;
import com.minebex.vcloudpro.receiver.ReciverCallAcitivity;
import com.minebex.vcloudpro.receiver.RxPojoPushCall;
import com.minebex.vcloudpro.ui.BaseNavActivity;
import com.minebex.vcloudpro.ui.Contacts.ContactsAct;
import com.minebex.vcloudpro.ui.DialUp.DialPadView;
import com.minebex.vcloudpro.ui.Meeting.MeetingActivity2;
import com.minebex.vcloudpro.ui.Message.ConversationListActivity;
import com.minebex.vcloudpro.ui.Message.MessageActivity;
import com.minebex.vcloudpro.ui.Mine.MineActivity;
import com.minebex.vcloudpro.view.LoginExpiryView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.nav.NavContentView;
import com.lormeza.base.utils.BitmapUtil;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.DisplayUtils;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.NetworkUtils;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 主页面
 */
public class MainActivity extends BaseNavActivity {

    private MessageActivity messageView;
    /**
     * Holds the last contacts view built so onActivityResult can forward results to it;
     * buildContentView replaces it each time the tab is built.
     */
    private ContactsAct contactsView;
    /**
     * Holds the last meeting view built, for the same forwarding from onActivityResult;
     * buildContentView replaces it each time.
     */
    private MeetingActivity2 meetingView;

    /**
     * Set by loadAvatar; onImagePicked redraws it and updates the stored login picture only while
     * this is non-null.
     */
    private ImageView avatarView;

    /**
     * Created in subscribeEvents during onCreate and released by unsubscribeEvents in onDestroy.
     */
    Subscription cmdSubscription, callCodeSubscription, pushSubscription;

    /**
     * Tag order is message, contacts, dial_up, meeting, mine. getNavButtons adds its
     * buttons in this same order, so change both lists together.
     */
    @Override
    protected List<String> getNavTags() {
        List<String> tags = new ArrayList<String>();
        tags.add("message");
        tags.add("contacts");
        // 拨号
        tags.add("dial_up");
        tags.add("meeting");
        tags.add("mine");
        return tags;
    }

    @Override
    protected List<Button> getNavButtons() {
        // Buttons are inflated with no parent and added in the tag order of getNavTags, so the
        // button at index i pairs with the tag at index i.
        List<Button> tabs = new ArrayList<Button>();
        Button meeting_tab = (Button) LayoutInflater.from(this).inflate(R.layout.pro_layout_nav_btn_meeting, null);
        Button mine_tab = (Button) LayoutInflater.from(this).inflate(R.layout.pro_layout_nav_btn_user, null);
        Button message_tab = (Button) LayoutInflater.from(this).inflate(R.layout.pro_layout_nav_btn_message, null);
        Button contact_tab = (Button) LayoutInflater.from(this).inflate(R.layout.pro_layout_nav_btn_contact, null);
        Button dial_up_tab = (Button) LayoutInflater.from( this ).inflate( R.layout.pro_layout_nav_btn_dial_up, null );
        tabs.add(message_tab);
        tabs.add(contact_tab);
        tabs.add(dial_up_tab);
        tabs.add(meeting_tab);
        tabs.add(mine_tab);
        return tabs;
    }

    @Override
    public NavContentView getContentView(String contentViewType) {
        return buildContentView(contentViewType);
    }

    /**
     * The contacts and meeting tags build a fresh view on each call and remember it in a field.
     * The message tag returns messageView when set, otherwise a new ConversationListActivity.
     * Dial_up and mine always get a new view. Any other tag, null included, falls through to the
     * superclass.
     */
    @Override
    public LoginExpiryView buildContentView(String contentViewType) {
        if ("message".equals(contentViewType)) {
            if (messageView == null) {
                return new ConversationListActivity(this);
            }
            return messageView;
        } else if ("contacts".equals(contentViewType)) {
            contactsView = new ContactsAct(this);
            return contactsView;
        }else if ( "dial_up".equals( contentViewType )){
            return new DialPadView( this );
        } else if ("meeting".equals(contentViewType)) {
            meetingView = new MeetingActivity2(this);

            return meetingView;
        } else if ("mine".equals(contentViewType)) {
            return new MineActivity(this);
        }
        return super.buildContentView(contentViewType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by result code, not by request code. The contacts and meeting views
        // are created here when their tab has not been built yet, so a result arriving first is
        // still delivered.
        if (resultCode == 273) {
            if (meetingView == null) {
                meetingView = new MeetingActivity2(this);
            }
            meetingView.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 0x7530) {
            if (contactsView == null) {
                contactsView = new ContactsAct(this);
            }
            contactsView.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 1234) {
            // The last two branches read the "calledPhone" extra, so they expect a non-null data
            // intent.
            String phone = data.getStringExtra("calledPhone");
            CommonTools.callPhone(phone);
        } else if (resultCode == 4321) {
            String phone = data.getStringExtra("calledPhone");
            VideoCallUtil.reportCall(phone);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MipushReceiver flags a push call that was clicked before this screen existed. The flag
        // is cleared before its content is queued, so a later onCreate does not queue it a second
        // time.
        if (MipushReceiver.pendingCallClicked) {
            MipushReceiver.pendingCallClicked = false;
            Logger.d("----1");
            ((Application)App_Pro.getInstance()).enqueuePush(MipushReceiver.pendingCallContent);
        }
        // The version check runs asynchronously. subscribeEvents runs before refreshAccount, so an
        // Integer code that refreshAccount posts already reaches callCodeSubscription; 4401
        // matches neither of its branches.
        removeMainContentViews();
        subscribeEvents();
        refreshAccount();

        // When the viewid extra is missing or empty, buildContentView receives that value, matches
        // none of the five tags and falls through to the superclass; its returned view is
        // discarded here.
        String viewid = getIntent().getStringExtra("viewid");
        if (TextUtils.isEmpty(viewid)) {
            buildContentView(viewid);
            Logger.d("初始化界面");
        }


        String meetingId = getIntent().getStringExtra("meetingid");
        String pwd = getIntent().getStringExtra("pwd");
        // The progress dialog is shown first and is dismissed right away when Wi-Fi is off.
        // Otherwise ZoomUtils receives the meeting id, and the password is reset to empty so a
        // previous meeting's value is not reused. The pwd extra is URL-decoded and then
        // Base64-decoded; if URL decoding throws, the error is logged and the undecoded string
        // still goes to Base64.
        if (!TextUtils.isEmpty(meetingId)) {
            ProgressHelper.showProgress(this, "参加会议中...");
            if (!NetworkUtils.isWifiConnected()) {
                NetworkUtils.showNetworkHint(this);
                ProgressHelper.dismissProgress();
            } else {
                ZoomUtils.meetingId = meetingId;
                ZoomUtils.password = "";
                if (!TextUtils.isEmpty(pwd)) {
                    try {
                        pwd = URLDecoder.decode(pwd, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.exception("UrLDecode", e);
                    }
                    ZoomUtils.password = Base64Codec.decodeToString(pwd);
                }
                ZoomUtils.startMeetingWithPwd(this, null);
            }
        }
    }

    /**
     * Asks the server for version data. Only a reply tagged "version" is handled: it is parsed
     * into ResultVersion and shown as the version, formatted size and remark, and OK passes it to
     * downloadUpdate. Errors and progress are ignored, so a failed check shows nothing.
     */
    private void removeMainContentViews() {
        ProApiClient.checkVersion(new HttpCallback() {
            @Override
            public void onHttpOk(HttpRequest request, String result) {
                if ("version".equals(request.tag)) {
                    final ResultVersion r = new Gson().fromJson(result, ResultVersion.class);
                    CharSequence msg = MessageFormat.format(getString(R.string.dlg_newversion_msg),
                            r.version, DateFormatUtils.formatFileSize(r.size), r.remark);
                    new AlertDialog.Builder(MainActivity.this).setTitle(R.string.dlg_newversion_title)
                            .setMessage(msg).setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            downloadUpdate(r);
                                        }
                                    }).show();
                }
            }

            @Override
            public void onHttpError(HttpRequest request, String error) {
            }

            @Override
            public void onHttpProgress(HttpRequest request, long progress, long total) {
            }
        });
    }

    /**
     * Off Wi-Fi the user must confirm before App_Pro.downloadVersion runs; on Wi-Fi the download
     * starts at once.
     */
    private void downloadUpdate(final ResultVersion r) {
        if (!NetworkUtils.isWifiConnected()) {
            new AlertDialog.Builder(this).setTitle(R.string.dlg_nowifi_download_title)
                    .setMessage(R.string.dlg_nowifi_download_msg)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            App_Pro.downloadVersion(r);
                        }
                    }).show();
        } else {
            App_Pro.downloadVersion(r);
        }
    }

    @Override
    protected void onImagePicked(Bitmap image) {
        super.onImagePicked( image );
        if (image != null) {
            String path = FileUtils.getAvatarPath();
            File avatar = new File(path);
            if (avatar.exists()) avatar.delete();
            String imageName = Uri.fromFile(avatar).toString();
            BitmapUtil.saveBitmap(image, path);
            if (avatarView != null) {
                App_Pro.loginResult = ((App_Pro) App_Pro.getInstance()).getLoginResult();
                App_Pro.loginResult.pic = path;
                AppPrefs.putObject("key_result_login",App_Pro.loginResult);
                Glide.with( this ).load( path )
                        .transform( new GlideCircleTransform( App_Pro.getInstance() ) ).into( avatarView );
            }
            ProApiClient.uploadAvatar(path);
        }
    }

    /**
     * Stores the view to refresh, then requests a 100 dp square crop; the picked image comes back
     * through onImagePicked.
     */
    public void loadAvatar(ImageView avatarView) {
        this.avatarView = avatarView;
        pickCroppedImage(DisplayUtils.dpToPx(100),DisplayUtils.dpToPx(100));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        unsubscribeEvents();
        super.onDestroy();
    }


    private void subscribeEvents() {
        // Each Action1 forwards call() to its named method. A CMDresult opens ReciverCallAcitivity
        // with the result as the "PushResult" extra.
        cmdSubscription =
                RxBus.getInstance().toObservable(CMDresult.class).subscribe(new Action1<CMDresult>() {
                    public void onCmdResult(CMDresult result) {
                        Log.e("MainActivity", "subscriptions: -------");
                        Intent intent = new Intent(App_Pro.getInstance(), ReciverCallAcitivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PushResult", result);
                        intent.putExtras(bundle);
                        // The activity is started from the application context rather than from an
                        // activity, which is why FLAG_ACTIVITY_NEW_TASK is needed.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        App_Pro.getInstance().startActivity(intent);
                    }

                    @Override
                    public void call(CMDresult cmd) {
                        onCmdResult(cmd);
                    }
                });
        // Integer codes on the bus: 4409 logs the account into chat again, 4411 calls
        // logout(false), and any other value is ignored.
        callCodeSubscription =
                RxBus.getInstance().toObservable(Integer.class).subscribe(new Action1<Integer>() {
                    public void onCallCode(Integer code) {
                        if (code.intValue() == 4409) {
                            refreshAccount();
                        } else if (code.intValue() == 4411) {
                            logout(false);
                        }
                    }

                    @Override
                    public void call(Integer code) {
                        onCallCode(code);
                    }
                });

        // Only a push whose type equals "RxPojoPush" is handed to the application's push queue;
        // getType() must be non-null.
        pushSubscription = RxBus.getInstance().toObservable(RxPojoPushCall.class).subscribe(new Action1<RxPojoPushCall>() {
            public void onPushCall(RxPojoPushCall rxPojoPushCall) {
                if (rxPojoPushCall.getType().equals("RxPojoPush")) {
                    Logger.d("----2");
                    ((Application)App_Pro.getInstance()).enqueuePush(rxPojoPushCall.getContent());
                }
            }

            @Override
            public void call(RxPojoPushCall rxPojoPushCall) {
                onPushCall(rxPojoPushCall);
            }
        });

    }

    private void unsubscribeEvents() {
        // All three fields are assumed non-null because subscribeEvents runs in onCreate; each is
        // unsubscribed only if it is still active.
        if (!cmdSubscription.isUnsubscribed()) {
            cmdSubscription.unsubscribe();
        }
        if (!callCodeSubscription.isUnsubscribed()) {
            callCodeSubscription.unsubscribe();
        }
        if (!pushSubscription.isUnsubscribed()) {
            pushSubscription.unsubscribe();
        }
    }

    /**
     * Implements two-press exit: true for 3 s after a first back press.
     */
    boolean backPressed = false;

    @Override
    protected void onBack(View backView) {
        // The toast is shown on every press, including the press that finishes the activity.
        ToastUtils.showToast("3秒内再次点击返回将退出");
        if (backPressed) {
            finish();
        } else {
            backPressed = true;
            // The Timer runs on its own background thread; after 3000 ms it clears the flag and
            // cancels itself, so that thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressed = false;
                    timer.cancel();
                }
            }, 3000);
        }
    }

    private void refreshAccount() {
        // The account id comes from the stored login result. An empty id posts code 4401 on the
        // RxBus; otherwise chat login runs with the id and the app tag from ChatSettings.
        String userId = ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid;
        Context context = getApplicationContext();
        String appTag = ChatSettings.getInstance(context).getAppTag();

        if (TextUtils.isEmpty(userId)) {
            RxBus.getInstance().post(Integer.valueOf(4401));
        } else {
            EMUtils.loginHuanxin(userId, appTag);
        }
    }
}
