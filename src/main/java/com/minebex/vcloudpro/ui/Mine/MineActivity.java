/*
 * Builds the personal-center screen. It shows the logged-in user's avatar, nickname and phone,
 * lets the user rename themselves and switch the current enterprise, and starts SettingActivity or
 * SetTopBoxAcitivty. onCreateContent binds the views and click handlers, and onResume reloads user
 * info from the App_Pro login result. A rename goes to ProApiClient.updateNickname with this view
 * as listener. The typed name waits in pendingNickname until onHttpOk sees the "update/nickname"
 * tag, then goes to the screen, the login result and AppPrefs. The enterprise switcher loads the
 * list asynchronously, records the tapped row in enterpriseId, and on confirm hands off to
 * switchEnterprise, which takes an online or an offline path.
 */
package com.minebex.vcloudpro.ui.Mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.FileUtils;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.CommonTools;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.ProgressHelper;
import com.minebex.vcloudpro.Utils.RxUtils;
import com.minebex.vcloudpro.db.DatabaseOpener;
import com.minebex.vcloudpro.db.dao.Enterprises;
import com.minebex.vcloudpro.db.service.EnterprisesStore;
import com.minebex.vcloudpro.pojo.LoginResult;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.minebex.vcloudpro.ui.Mine.a.CompanyAdapter;
import com.minebex.vcloudpro.view.LoginExpiryView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.image.imageloader.ImageLoader;
import com.lormeza.base.image.imageloader.ImageOptions;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.NetworkUtils;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.base.view.CommonSettingItemView;
import com.lormeza.vcloud.pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The constructor's context is cast to Activity for the switcher's progress dialog and to
 * MainActivity for avatar taps, so it must be a MainActivity for both to work.
 */
public class MineActivity extends LoginExpiryView implements View.OnClickListener {
    private ImageView avatarView;
    private TextView phoneText;
    private CommonSettingItemView nicknameItem;
    private CommonSettingItemView accountItem;
    private CommonSettingItemView settingItem;
    private CommonSettingItemView contactItem;
    private Context context;
    /**
     * Holds the name sent by the latest rename request. A second rename sent before the first
     * reply arrives overwrites it, and both replies then apply the newer name.
     */
    private String pendingNickname;
    /**
     * Starts as the value getEnterpriseId() returns when the view is built. It then holds the id
     * of the row last tapped in the enterprise switcher, and the confirm button compares it with a
     * fresh getEnterpriseId() call.
     */
    String enterpriseId = ((App_Pro) App_Pro.getInstance()).getEnterpriseId();
    /**
     * Written together with enterpriseId when a switcher row is tapped.
     */
    String enterpriseName = "";

    public MineActivity(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Reached only when the confirmed id differs from getEnterpriseId(). setEnterpriseId gets the
     * chosen id before either branch runs, so the log line reads getEnterpriseId() after that
     * call.
     */
    private void switchEnterprise(final EnterprisesStore enterprisStore) {
        ((App_Pro) App_Pro.getInstance()).setEnterpriseId(enterpriseId);
        Logger.d("\u5207\u6362\u540e\u5f53\u524d\u4f01\u4e1aid-----" + ((App_Pro) App_Pro.getInstance()).getEnterpriseId());
        // With a network, onEnterpriseSwitch does the switch. Without one, onEnterpriseBoot loads
        // from the same store and the root department is refreshed.
        boolean isNetConnected = NetworkUtils.isNetworkAvailable();
        if (isNetConnected) {

            ProApiClient.onEnterpriseSwitch(enterprisStore, enterpriseId);

        } else {
            ToastUtils.showToast("\u7f51\u7edc\u4e0d\u53ef\u7528,\u5c06\u52a0\u8f7d\u79bb\u7ebf\u6570\u636e");
            ProApiClient.onEnterpriseBoot(enterprisStore, enterpriseId);
            ProApiClient.refreshRootDept();

        }
    }

    /**
     * Fills only the nickname, and only when a login result exists. loadUserInfo, called from
     * onResume, sets the nickname again along with the phone and avatar.
     */
    private void inflateContent() {
        if (App_Pro.loginResult != null) {
            LoginResult loginResult = App_Pro.loginResult;
            nicknameItem.setRightText(loginResult.nickname);


        }

    }

    /**
     * A tap on the title reaches onClick's title_name case. The back arrow is hidden.
     */
    private void initTitle() {
        ((TextView) findViewById(R.id.title_name)).setText("\u4e2a\u4eba\u4e2d\u5fc3");
        ((TextView) findViewById(R.id.title_name)).setOnClickListener(this);
        findViewById(R.id.title_back).setVisibility(View.GONE);
    }

    private void showRenameDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rename, null);
        final EditText nameEdit = (EditText) view.findViewById(R.id.et_name);

        nameEdit.setHint(((App_Pro) App_Pro.getInstance()).getLoginResult().nickname);
        new AlertDialog.Builder(context)
                .setTitle("\u4fee\u6539\u6635\u79f0")
                .setView(view)
                .setNegativeButton("\u53d6\u6d88", null)
                .setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String nickname = nameEdit.getText().toString().trim();
                        // Names that are empty after trimming, or longer than 10 characters, are
                        // dropped: the dialog closes and no request is sent. For example, "  Li  "
                        // is sent as "Li", but an 11-character name is ignored.
                        if (!TextUtils.isEmpty(nickname) && nickname.length() <= 10) {
                            // Stored before the request so that onHttpOk can apply it once the
                            // server confirms.
                            pendingNickname = nickname;
                            ProApiClient.updateNickname(nickname, MineActivity.this);
                        }
                    }
                })
                .show();
    }

    /**
     * A progress dialog shows while the store loads, and both onError and onNext dismiss it. The
     * same store instance is later handed to switchEnterprise by the confirm button.
     */
    private void showCompanySwitcher() {
        ProgressHelper.showProgress((Activity) context, "");
        final EnterprisesStore store = new EnterprisesStore();
        store.onListResult(new rx.Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ProgressHelper.dismissProgress();
                ToastUtils.showToast("\u52a0\u8f7d\u5355\u4f4d\u5217\u8868\u5931\u8d25");
            }

            @Override
            public void onNext(Object result) {
                ProgressHelper.dismissProgress();
                View contentView = LayoutInflater.from(context)
                        .inflate(R.layout.pro_layout_swcompany, null);
                ListView listView = (ListView) contentView.findViewById(R.id.owned_companys);
                final CompanyAdapter adapter = new CompanyAdapter(context,
                        R.layout.pro_layout_swcompany_item);
                listView.setAdapter(adapter);
                final List<Enterprises> list = new ArrayList<>();
                // The result is cast as a Collection of Enterprises. Copying it into list gives
                // the row listener a fixed list to index by position.
                list.addAll((Collection<Enterprises>) result);
                // selectedIds starts empty in a new adapter, so this first setData preselects the
                // row marked as current.
                adapter.setData(list);
                // Reset every time the dialog opens, so a row tapped in an earlier, cancelled
                // dialog does not carry over.
                enterpriseId = ((App_Pro) App_Pro.getInstance()).getEnterpriseId();
                new AlertDialog.Builder(context)
                        .setTitle("\u5207\u6362\u5355\u4f4d")
                        .setView(contentView)
                        .setNegativeButton("\u53d6\u6d88", null)
                        .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // If no row was tapped, enterpriseId still holds its initial
                                // value. When that equals getEnterpriseId(), the dialog closes
                                // without switching.
                                if (TextUtils.isEmpty(enterpriseId)) {
                                    ToastUtils.showToast("\u672a\u9009\u62e9\u4f01\u4e1a");
                                } else if (!enterpriseId.equals(((App_Pro) App_Pro.getInstance()).getEnterpriseId())) {
                                    switchEnterprise(store);
                                }
                            }
                        })
                        .show();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Clearing before putting keeps only one id marked. Because selectedIds is
                        // no longer empty, setData re-binds the rows without re-running the
                        // current-row preselect.
                        adapter.selectedIds.clear();
                        adapter.selectedIds.put(list.get(position).getEnterpriseid(), true);
                        adapter.setData(list);
                        enterpriseId = list.get(position).getEnterpriseid();
                        enterpriseName = list.get(position).getName();
                    }
                });
            }
        });
    }

    /**
     * These options serve only the logged-out branch; the logged-in branch loads through Glide.
     */
    private void loadUserInfo() {
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingRes(R.drawable.pic_no_avatar)
                .setErrorRes(R.drawable.pic_no_avatar)
                .setRadius(0)
                .setCacheEnabled()
                .build();

        if (App_Pro.loginResult == null) {
            nicknameItem.setRightText("");
            phoneText.setText("");
            ImageLoader.getInstance().display("", avatarView, options);

        } else {

            // The avatar is cropped to a circle by GlideCircleTransform.
            Glide
                    .with(context)
                    .load(((App_Pro) App_Pro.getInstance()).getLoginResult().pic)
                    // A new avatar is saved to the same path: the file's time keeps Glide from showing an earlier one.
                    .signature(new StringSignature(String.valueOf(new File(FileUtils.getAvatarPath()).lastModified())))
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(App_Pro.getInstance())})
                    .into(avatarView);

            nicknameItem.setRightText(((App_Pro) App_Pro.getInstance()).getLoginResult().nickname);
            phoneText.setText(((App_Pro) App_Pro.getInstance()).getLoginResult().phone);
        }



    }


    @Override
    protected void onCreateContent() {
        initTitle();
        avatarView = (ImageView) findViewById(R.id.avatar);
        nicknameItem = (CommonSettingItemView) findViewById(R.id.nickname);
        accountItem = (CommonSettingItemView) findViewById(R.id.account);
        settingItem = (CommonSettingItemView) findViewById(R.id.set);
        contactItem = (CommonSettingItemView) findViewById(R.id.contact_us);
        nicknameItem.setOnClickListener(this);

        accountItem.setOnClickListener(this);

        settingItem.setOnClickListener(this);
        contactItem.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.user_phone);
        avatarView.setOnClickListener(this);

        CommonSettingItemView switchCompany = (CommonSettingItemView) findViewById(R.id.sw_enterprise);
        // Clicks on this item arrive through RxUtils.debounceClicks instead of setOnClickListener,
        // so onClick has no case for it.
        RxUtils.debounceClicks(switchCompany)
                .subscribe(new rx.functions.Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showCompanySwitcher();
                    }
                });

        // Runs after every view and listener above is bound, and before inflateContent.
        super.onCreateContent();
        inflateContent();
    }

    @Override
    protected void onResume() {
        // Reloads avatar, nickname and phone on each resume, so a changed login result or avatar
        // file is picked up.
        loadUserInfo();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.pro_activity_mine;
    }

    @Override
    public void onClick(View v) {
        // Built on every click but used only by the settings and account cases.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.nickname:
                showRenameDialog();
                break;

            case R.id.avatar:
                ((MainActivity) context).loadAvatar(avatarView);
                break;

            case R.id.set:
                intent.setClass(context, SettingActivity.class);
                startHostActivity(intent);
                break;
            case R.id.account:
                intent.setClass(context, SetTopBoxAcitivty.class);
                startHostActivity(intent);
                break;
            case R.id.contact_us:
                CommonTools.callPhone("010-00000000");
                break;

            case R.id.title_name:
                // Obtains the database but keeps no reference to the result.
                DatabaseOpener.getDatabase(context.getApplicationContext());
                break;

        }
    }

    @Override
    public void onHttpError(HttpRequest req, String err) {
        // Shows the error for any failed request. After a failed rename, pendingNickname stays set
        // but is not applied.
        super.onHttpError(req, err);
        HttpNotifier.showMessage(err);
    }

    @Override
    public void onHttpOk(HttpRequest req, String json) {
        super.onHttpOk(req, json);
        // Only the rename reply is handled here. Other tags get the superclass handling alone.
        if (req.tag.equals("update/nickname")) {
            nicknameItem.setRightText(pendingNickname);
            LoginResult loginResult = ((App_Pro) App_Pro.getInstance()).getLoginResult();
            loginResult.nickname = pendingNickname;
            // Saving the updated object under "key_result_login" keeps the new nickname in the
            // persisted login result as well as in memory.
            AppPrefs.putObject("key_result_login", loginResult);
            HttpNotifier.showMessage("\u4fee\u6539\u6210\u529f");
        }
    }

}
