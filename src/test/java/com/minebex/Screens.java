package com.minebex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lormeza.vcloud.pro.R;
import com.minebex.vcloudpro.db.service.GroupMemberStore;
import com.minebex.vcloudpro.pojo.MeetingInfo;
import com.minebex.vcloudpro.ui.Contacts.ContactsAct;
import com.minebex.vcloudpro.ui.Contacts.EnterpriseInfoAct;
import com.minebex.vcloudpro.ui.Contacts.GroupInfoAct;
import com.minebex.vcloudpro.ui.Contacts.PersonInfoAct;
import com.minebex.vcloudpro.ui.Contacts.Picker.ContactsPickAct;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.minebex.vcloudpro.ui.Meeting.MeetingActivity2;
import com.minebex.vcloudpro.ui.Meeting.MeetingOrderAct;
import com.minebex.vcloudpro.ui.Meeting.MyMeetingAct;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Steps the screen tests share: tabs, screens the app starts, a booking, dialogs, taps by label, views and rows found
 * in a tree.
 */
public final class Screens {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Screens() {
    }

    /** Taps the main screen's tab with this label and returns its page. */
    public static <T extends View> T tab(MainActivity main, String label, Class<T> page) {
        View root = main.getWindow().getDecorView();
        withText(root, label).performClick();
        ShadowLooper.idleMainLooper();
        T shown = find(root, page);
        assertTrue(label, shown.isShown());
        return shown;
    }

    /** Logs in as 李娜 and video-calls 刘洋 from his page in the company's contacts; returns the call screen. */
    public static MyMeetingAct callLiuYang() {
        MainActivity main = LocalBackend.freshLogIn("13800000002");
        tab(main, "通讯录", ContactsAct.class).findViewById(R.id.contacts_entry).performClick();
        tapRow((ListView) open(EnterpriseInfoAct.class).findViewById(R.id.enterprise_info_list), "刘洋");
        open(PersonInfoAct.class).findViewById(R.id.per_btn_video).performClick();
        return open(MyMeetingAct.class);
    }

    /** 张伟 logs in and opens his group 项目协调群 (g1, three members) from the contacts tab; returns its page. */
    public static GroupInfoAct openProjectGroup() {
        ContactsAct contacts = tab(LocalBackend.freshLogIn("13800000001"), "通讯录", ContactsAct.class);
        contacts.findViewById(R.id.tab_group).performClick();
        tapRow((ListView) contacts.findViewById(R.id.contacts_list), "项目协调群");
        GroupInfoAct group = open(GroupInfoAct.class);
        LocalBackend.await(() -> new GroupMemberStore().listByGroup("g1").size() == 3);
        return group;
    }

    /** The meeting tab's booking form, opened once the tab has loaded, with the topic typed in. */
    public static MeetingOrderAct openBooking(MeetingActivity2 tab, String topic) {
        LocalBackend.await(() -> !refreshing(tab));
        tab.findViewById(R.id.btn_order_meeting).performClick();
        MeetingOrderAct order = build(MeetingOrderAct.class,
                Shadows.shadowOf((Activity) tab.getContext()).getNextStartedActivityForResult().intent);
        ((EditText) order.findViewById(R.id.topic)).setText(topic);
        return order;
    }

    /** The contact picker this screen opened for a result: the person picked from the company list, the result handed back. */
    public static void pickFromCompany(Activity from, String name) {
        Intent pick = Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
        ContactsPickAct picker = build(ContactsPickAct.class, pick);
        tapRow((ListView) picker.findViewById(R.id.enterprise_list), name);
        picker.findViewById(R.id.right_txt_add_m).performClick();
        LocalBackend.await(picker::isFinishing);
        Shadows.shadowOf(from).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    }

    /** Sends the booking, hands its result to the main screen and returns the new meeting, listed first. */
    public static MeetingInfo submit(MeetingActivity2 tab, MeetingOrderAct order) {
        ListView list = tab.findViewById(R.id.meeting_list);
        int before = list.getAdapter().getCount();
        order.findViewById(R.id.titleOK).performClick();
        LocalBackend.await(order::isFinishing);
        assertEquals(273, Shadows.shadowOf(order).getResultCode());
        Shadows.shadowOf((Activity) tab.getContext()).receiveResult(order.getIntent(), 273, null);
        LocalBackend.await(() -> list.getAdapter().getCount() == before + 1 && !refreshing(tab));
        return (MeetingInfo) list.getAdapter().getItem(0);
    }

    public static boolean refreshing(MeetingActivity2 tab) {
        return ((SwipeRefreshLayout) tab.findViewById(R.id.meeting_refresh)).isRefreshing();
    }

    /** Shows a screen as the system would for this intent; closeAll destroys it again. */
    public static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** The screen of this type the app started last (from an activity or the application), built and shown. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent[] found = new Intent[1];
        LocalBackend.await(() -> {
            Intent i;
            while (found[0] == null && (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return build(type, found[0]);
    }

    /** The next screen started, which must be of this type, built as the app starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void click(Activity activity, String label) {
        withText(activity.getWindow().getDecorView(), label).performClick();
    }

    /** Taps the list row showing this text, once the list shows it. */
    public static void tapRow(ListView list, String text) {
        LocalBackend.await(() -> rowWithText(list, text) != null);
        View row = rowWithText(list, text);
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Lets time pass on the main looper (polls fire) until the condition holds. */
    public static void poll(BooleanSupplier condition) {
        LocalBackend.await(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Closes the screens after each test of a class that holds it as a rule (see closeAll). */
    public static final class Closing extends ExternalResource {
        @Override
        protected void after() {
            closeAll();
        }
    }

    /**
     * After a test: leaves the Zoom stand-in's meeting (it lives as long as the process) and destroys the screens the
     * test showed, as the system would, so their bus subscriptions and flags do not reach the next test.
     */
    public static void closeAll() {
        MeetingService service = ZoomSDK.getInstance().getMeetingService();
        if (service != null && service.getMeetingStatus() != 0) {
            service.leaveCurrentMeeting(true);
            ShadowLooper.idleMainLooper();
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /** Taps a dialog button: the dialog hands the tap on through the main looper. */
    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types the text into the name box of the dialog shown last and confirms it. */
    public static void answerDialog(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(text);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps a row of a list the way a finger does (the row's view handed to the list's listener). */
    public static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    public static View rowWithText(ListView list, String text) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The text a setting row (a form's or a settings screen's item) shows on its right. */
    public static String rightText(View item) {
        return ((TextView) item.findViewById(R.id.tvRight)).getText().toString();
    }

    public static View withText(View v, String text) {
        return first(v, f -> f instanceof TextView && text.contentEquals(((TextView) f).getText()));
    }

    @SuppressWarnings("unchecked")
    public static <T> T find(View v, Class<T> type) {
        return (T) first(v, type::isInstance);
    }

    /** The first view of the tree, depth first, that matches. */
    private static View first(View v, Predicate<View> match) {
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), match);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The centre pixel of the picture an image view shows (Glide may wrap it in a cross-fade or a squaring drawable). */
    public static int centre(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        if (shown == null || !(shown.getCurrent() instanceof GlideBitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((GlideBitmapDrawable) shown.getCurrent()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
