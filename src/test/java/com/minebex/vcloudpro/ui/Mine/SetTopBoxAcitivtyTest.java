/*
 * Drives the set-top box screen, its QR scanner and the box's meeting list against the local
 * backend, using real touch events where the swipe menu, row taps and the pull to refresh need
 * them. openBoxes reaches the list from the mine tab, and layout measures and lays out a screen at
 * 480×800 so that list, swipeAndTap and tap find row children with positions. Server state is set
 * up and restored through ProApiClient calls whose replies go to callback, which clears the static
 * done flag and sets it on success, so each call must be awaited on done before the next one is
 * made. qrImage, tapAdd and openScanner prepare the scanner that binds a box.
 */
package com.minebex.vcloudpro.ui.Mine;

import static com.minebex.Screens.answerDialog;
import static com.minebex.Screens.next;
import static com.minebex.Screens.press;
import static com.minebex.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lormeza.base.ResourceIds;
import com.lormeza.vcloud.pro.R;
import com.minebex.LocalBackend;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.MeetingCallback;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.ZoomUtils;
import com.minebex.vcloudpro.pojo.MeetingOrderPost;
import com.minebex.vcloudpro.pojo.SetTopBox;
import com.minebex.vcloudpro.ui.Main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The set-top boxes, opened from the mine tab's account row: bind by a QR image, join, leave, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class SetTopBoxAcitivtyTest {

    /** Opens the mine tab and from its account row the box list, loaded. */
    private static SetTopBoxAcitivty openBoxes(MainActivity main) {
        tab(main, "我的", MineActivity.class).findViewById(R.id.account).performClick();
        SetTopBoxAcitivty boxes = next(main, SetTopBoxAcitivty.class);
        android.support.v4.widget.SwipeRefreshLayout refresh = boxes.findViewById(R.id.swipeRefreshLayout);
        // The list loads under the refresh spinner, and the screen is returned once the spinner
        // stops.
        LocalBackend.await(() -> !refresh.isRefreshing());
        return boxes;
    }

    private static void layout(Activity activity) {
        // The decor view is measured exactly at 480×800 and laid out there, so the ListView has
        // row children with real positions for getChildAt and for touch coordinates.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static ListView list(Activity boxes) {
        // Layout is redone on every call, so the rows reflect the adapter's latest data.
        layout(boxes);
        return boxes.findViewById(R.id.box_list);
    }

    private static SetTopBox box(Activity boxes, int position) {
        return (SetTopBox) list(boxes).getAdapter().getItem(position);
    }

    /** Swipes the row to the left and taps the menu button at index (0 rename, 1 delete). */
    private static void swipeAndTap(Activity boxes, int position, int index) {
        ListView list = list(boxes);
        ViewGroup row = (ViewGroup) list.getChildAt(position);
        // The drag runs at the row's vertical centre from x 400 to x 100 over 150 ms, 300 pixels
        // to the left; 300 ms of looper time then let the row's scroll settle.
        int y = row.getTop() + row.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(row.getScrollX() > 0); // the menu shows
        ((ViewGroup) row.getChildAt(1)).getChildAt(index).performClick();
    }

    /** Taps the list's row at position with a finger. */
    private static void tap(Activity activity, ListView list, int position) {
        layout(activity);
        View row = list.getChildAt(position);
        int y = row.getTop() + row.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // A down and an up at x 2, 50 ms apart and near the left edge, make a tap with no swipe; a
        // second of looper time lets the click be delivered.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A PNG of a real QR code holding text, as a gallery would hand it back. */
    private static Uri qrImage(String text) throws Exception {
        // The QR matrix is copied pixel by pixel into a 300×300 bitmap, black for set modules and
        // white otherwise, then saved as qr.png in the cache, overwriting the file from any
        // earlier call.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static List<View> views(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        // Depth first: the view itself comes first, then each child's subtree in child order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Taps the title bar's add button; returns the scanner's intent, started for a result. */
    private static Intent tapAdd(SetTopBoxAcitivty boxes) {
        // The add button is the first ImageView under the title bar that has a click listener;
        // findFirst().get() throws if there is none.
        views(boxes.findViewById(ResourceIds.IdRes.titlebar)).stream()
                .filter(v -> v instanceof android.widget.ImageView && v.hasOnClickListeners()).findFirst().get().performClick();
        return Shadows.shadowOf(boxes).getNextStartedActivityForResult().intent;
    }

    /** The scanner set up with storage mounted and its surface made, as the system would. */
    private static ActivityController<SweepActivity> openScanner(Intent scan) {
        // Mounted storage and a media info for any source let the scanner start and play its beep;
        // surfaceCreated is then called by hand in place of the system callback.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the beep plays
        ActivityController<SweepActivity> controller = Robolectric.buildActivity(SweepActivity.class, scan).setup();
        SweepActivity sweep = controller.get();
        sweep.surfaceCreated(((SurfaceView) sweep.findViewById(ResourceIds.IdRes.preview_view)).getHolder());
        return controller;
    }

    private static PopupWindow popup() {
        // The most recent popup the application has shown, or null if there is none.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void bindsABoxFromAQrImageThenListsRenamesAndDeletesIt() throws Exception {
        SetTopBoxAcitivty boxes = openBoxes(LocalBackend.logIn("13800000006"));
        assertEquals(0, list(boxes).getAdapter().getCount());
        Intent scan = tapAdd(boxes);

        // the scanner: the camera opens once the splash has moved away, then a gallery image is picked
        ActivityController<SweepActivity> controller = openScanner(scan);
        SweepActivity sweep = controller.get();
        // Two seconds of looper time cover the splash; a capture handler then shows that the
        // camera is running.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(sweep.getCaptureHandler() != null);
        sweep.findViewById(ResourceIds.IdRes.localpic).performClick();
        Intent pick = Shadows.shadowOf(sweep).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        if ((pick.getFlags() & Intent.FLAG_ACTIVITY_NO_USER_ACTION) == 0) controller.userLeaving(); // as the system would
        // The gallery result is delivered between pause and resume, the order in which an activity
        // that went to the gallery receives it.
        controller.pause();
        Shadows.shadowOf(sweep).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(qrImage("MTU:STB-0002")));
        controller.resume(); // (zxing 3.3.0 finds no finder pattern in the drawn code of "MTU:STB-0001"; 0002 it reads)
        // Decoding the picked image shows a popup holding the code as the box name; the scanner
        // stays open until the popup is confirmed.
        LocalBackend.await(() -> popup() != null && popup().isShowing());
        assertFalse(sweep.isFinishing());
        View dialog = popup().getContentView();
        assertEquals("MTU:STB-0002", ((EditText) dialog.findViewById(R.id.dialog_ed)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        LocalBackend.await(sweep::isFinishing);
        assertEquals(SweepActivity.RESULT_UPDATED, Shadows.shadowOf(sweep).getResultCode());

        // RESULT_UPDATED is handed to the box list by hand, and the list is then awaited until it
        // holds the new box.
        Shadows.shadowOf(boxes).receiveResult(scan, SweepActivity.RESULT_UPDATED, null);
        LocalBackend.await(() -> list(boxes).getAdapter().getCount() == 1);
        // The stored serial is the part after the prefix, while the row's name keeps the whole
        // code; a new box shows as idle.
        assertEquals("STB-0002", box(boxes, 0).sn);
        View row = list(boxes).getChildAt(0);
        assertEquals("MTU:STB-0002", ((TextView) row.findViewById(R.id.item_box_name)).getText().toString());
        assertEquals("设备空闲", ((TextView) row.findViewById(R.id.item_box_status)).getText().toString());

        // Menu index 0 renames through a text dialog; index 1 deletes.
        swipeAndTap(boxes, 0, 0);
        answerDialog("会议室电视");
        LocalBackend.await(() -> "会议室电视".equals(box(boxes, 0).getName()));

        swipeAndTap(boxes, 0, 1);
        LocalBackend.await(() -> list(boxes).getAdapter().getCount() == 0);
        assertTrue(ShadowToast.showedToast("删除成功"));
        // the server has let the box go: listed again, the account has none
        ProApiClient.listDevices(callback(json -> assertFalse(json, json.contains("STB-0002"))));
        // done was cleared when callback() built the callback, and it is set only after the reply
        // has been checked.
        LocalBackend.await(() -> done);
    }

    /** The gallery opened and left at once, while the scanner's opening animation plays: the camera shows again. */
    @Test
    public void theCameraOpensAgainAfterTheGalleryIsLeftDuringTheOpeningAnimation() {
        // Each call in the chain depends on the one before it: log in, open the box list, tap add,
        // then build the scanner from the captured intent.
        ActivityController<SweepActivity> controller = openScanner(tapAdd(openBoxes(LocalBackend.logIn("13800000006"))));
        SweepActivity sweep = controller.get();
        ShadowLooper.idleMainLooper(); // the camera opens under the splash
        assertTrue(sweep.getCaptureHandler() != null);
        sweep.findViewById(ResourceIds.IdRes.localpic).performClick();
        controller.pause().resume(); // the picker backed out of, no image chosen
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the animation is over
        assertTrue(sweep.getCaptureHandler() != null);
    }

    @Test
    public void joinsAMeetingThroughTheBoxAndLeavesIt() {
        MainActivity main = LocalBackend.logIn("13800000005");
        // The box is bound and a meeting is booked straight through the API, each awaited, so the
        // list starts with one box that has a meeting to join.
        ProApiClient.bindDevice("客厅", "STB-0001", callback(json -> { }));
        LocalBackend.await(() -> done);
        MeetingOrderPost order = new MeetingOrderPost();
        order.topic = "机顶盒测试会";
        final String[] meeting = new String[1];
        // A failed booking throws from the callback, which ends the test at that point.
        ZoomUtils.orderMeeting(order, new MeetingCallback() {
            public void onSuccess(String json) {
                meeting[0] = json;
            }

            public void onFailure(String error) {
                throw new AssertionError(error);
            }
        });
        LocalBackend.await(() -> meeting[0] != null);

        SetTopBoxAcitivty boxes = openBoxes(main);
        View row = list(boxes).getChildAt(0);
        assertEquals("客厅", ((TextView) row.findViewById(R.id.item_box_name)).getText().toString());
        assertTrue(row.findViewById(R.id.join_meeting_to_next).isShown());
        // The join button starts the box's meeting list for a result; once that list finishes, its
        // result code is handed back to the box list.
        row.findViewById(R.id.join_meeting_to_next).performClick();
        Intent join = Shadows.shadowOf(boxes).getNextStartedActivityForResult().intent;
        SetTopBoxMeetingList meetings = Robolectric.buildActivity(SetTopBoxMeetingList.class, join).setup().get();
        ListView list = meetings.findViewById(R.id.stb_meeting_list);
        LocalBackend.await(() -> list.getAdapter().getCount() == 2); // the header row, then the meeting
        // Position 1 skips the header row.
        tap(meetings, list, 1);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        LocalBackend.await(meetings::isFinishing);

        Shadows.shadowOf(boxes).receiveResult(join, Shadows.shadowOf(meetings).getResultCode(), null);
        // The box's status becomes "3", which the row shows as being in a meeting; after leaving,
        // the test waits for "1".
        LocalBackend.await(() -> "3".equals(box(boxes, 0).getStatus()));
        row = list(boxes).getChildAt(0);
        assertEquals("正在会议中", ((TextView) row.findViewById(R.id.item_box_status)).getText().toString());
        row.findViewById(R.id.leave_meeting).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        LocalBackend.await(() -> ShadowToast.showedToast("请稍等"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the list reloads five seconds later
        LocalBackend.await(() -> "1".equals(box(boxes, 0).getStatus()));
        assertTrue(ShadowToast.showedToast("离开会议成功"));

        ProApiClient.unbindDevice("STB-0001", "0", callback(json -> { })); // the server's box as it was
        LocalBackend.await(() -> done);
    }

    /** The box's only meeting cancelled by its host meanwhile: a pull on the box's meeting list leaves no meeting row. */
    @Test
    public void aPullAfterTheOnlyMeetingIsCancelledLeavesNoMeetingRow() {
        MainActivity main = LocalBackend.logIn("13800000004");
        ProApiClient.bindDevice("书房", "STB-0001", callback(json -> { }));
        LocalBackend.await(() -> done);
        JsonObject order = new JsonObject();
        // The meeting is created straight on the backend for that user through meeting/createV17x
        // with type "2"; the reply object is later passed unchanged to meeting/delete.
        order.addProperty("type", "2");
        JsonObject meeting = LocalBackend.asUser("13800000004", "meeting/createV17x", order);
        SetTopBoxAcitivty boxes = openBoxes(main);
        list(boxes).getChildAt(0).findViewById(R.id.join_meeting_to_next).performClick();
        Intent join = Shadows.shadowOf(boxes).getNextStartedActivityForResult().intent;
        SetTopBoxMeetingList meetings = Robolectric.buildActivity(SetTopBoxMeetingList.class, join).setup().get();
        ListView list = meetings.findViewById(R.id.stb_meeting_list);
        LocalBackend.await(() -> list.getAdapter().getCount() == 2); // the header row, then the meeting
        // The box is unbound once the meeting list has loaded, to restore the server; the list on
        // screen stays as it is until the pull.
        ProApiClient.unbindDevice("STB-0001", "0", callback(json -> { })); // the server's box as it was
        LocalBackend.await(() -> done);

        LocalBackend.asUser("13800000004", "meeting/delete", meeting);
        SwipeRefreshLayout refresh = meetings.findViewById(R.id.stb_meeting_list_refresh);
        layout(meetings);
        long t = SystemClock.uptimeMillis(); // the user pulls the list down
        // The drag runs from y 10 to y 600 in 20-pixel steps along x 240, after layout has given
        // the view a size.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 10, 0));
        for (int y = 20; y <= 600; y += 20) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 240, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 240, 600, 0));
        assertTrue(refresh.isRefreshing());
        // the spinner's end of animation calls the listener; Robolectric runs view animations without that callback
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The spinner stopping means the reload has answered; a second layout builds the rows for
        // the new data.
        LocalBackend.await(() -> !refresh.isRefreshing());
        layout(meetings);
        assertEquals(1, list.getChildCount()); // the header alone
    }

    @Test
    public void onlyCodesStartingWithLjTvOrMtuAreBound() {
        // The scanner is built without an intent or a surface, and handleDecodeResult is fed
        // decoded text directly.
        SweepActivity sweep = Robolectric.buildActivity(SweepActivity.class).setup().get();
        // A code with the lj_tv: prefix opens the popup with the full text, and cancelling the
        // popup closes it.
        sweep.handleDecodeResult(new Result("lj_tv:STB-0003", null, null, BarcodeFormat.QR_CODE), null);
        assertTrue(popup().isShowing());
        assertEquals("lj_tv:STB-0003", ((EditText) popup().getContentView().findViewById(R.id.dialog_ed)).getText().toString());
        popup().getContentView().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(popup().isShowing());

        // A bare serial and a code that holds the prefix only in the middle of a URL are both
        // refused: a toast appears, the scanner finishes and no popup shows. The toast is reset
        // between runs so each check sees only its own text.
        for (String text : new String[]{"STB-0003", "http://box.example/MTU:STB-0003"}) {
            sweep = Robolectric.buildActivity(SweepActivity.class).setup().get();
            sweep.handleDecodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
            ShadowLooper.idleMainLooper();
            assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            assertTrue(sweep.isFinishing());
            assertFalse(popup().isShowing());
        }
    }

    /**
     * Shared between callback and the awaits; it is volatile so a reply handled on another thread
     * is seen by the polling thread.
     */
    private static volatile boolean done;

    private interface Check {
        void on(String json);
    }

    /** A callback that checks a successful reply and flags it done. */
    private static HttpCallback callback(Check check) {
        // The flag is cleared when the callback is built, not when the request is sent, so each
        // callback(...) must be built right before its request and awaited before the next one.
        done = false;
        return new HttpCallback() {
            public void onHttpOk(HttpRequest request, String json) {
                check.on(json);
                done = true;
            }

            public void onHttpError(HttpRequest request, String json) {
                // An error reply throws an AssertionError carrying the reply text.
                throw new AssertionError(json);
            }

            public void onHttpProgress(HttpRequest request, long max, long value) {
            }
        };
    }
}
