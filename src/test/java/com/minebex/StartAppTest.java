/*
 * Checks how the app starts under Robolectric and records what each screen looks like. The test
 * confirms the manifest's application class, then launches the splash screen through its launcher
 * entry. After time passes on the main looper, it follows the splash screen to the login screen.
 * For each screen, show() prints the view tree built by dump() and writes a 480 by 800 PNG under
 * target/screens/. Native graphics mode lets the draw call produce real pixels in that bitmap.
 */
package com.minebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.lormeza.vcloud.pro.R;
import com.minebex.vcloudpro.ui.Login.LoginActivity;
import com.minebex.vcloudpro.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The program's start: App_Pro from the manifest, the launcher's splash screen, then the login screen. It prints each
 * screen's view tree and writes a screenshot to target/screens/ (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherShowsSplashThenLogin() throws Exception {
        // RuntimeEnvironment creates the application from the manifest, so this checks the
        // manifest names App_Pro.
        assertEquals(App_Pro.class, RuntimeEnvironment.getApplication().getClass());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> launchers = new ArrayList<>();
        // Every launcher activity of the package is collected; the app has more than one, since
        // the assistant's login is another.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0)) {
            launchers.add(info.activityInfo.name);
        }
        assertTrue(launchers.contains(SplashActivity.class.getName()));
        // The splash is targeted explicitly, because resolving the intent by category alone would
        // not choose among several entries.
        launch.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNotNull(splash.findViewById(R.id.splash_bg));
        show(splash, "splash");

        // Advances the looper clock by 1.1 seconds; the next assertion relies on the splash having
        // started the login screen within that time.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // sendMsgPanel being shown means it and every ancestor are visible after setup.
        assertTrue(login.findViewById(R.id.sendMsgPanel).isShown());
        show(login, "login");
    }

    /**
     * Prints before measuring, so the tree shows the state setup left. The drawing then uses a
     * fixed size of its own.
     */
    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder("---- " + name + " ----\n");
        dump(root, "", tree);
        System.out.print(tree);
        // EXACTLY specs force the root to 480 by 800 whatever the emulated display is, so the
        // screenshot size is always the same.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory the tests run in.
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Depth first, adding two spaces of indent per level, one line per view.
     */
    private static void dump(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        // App resources use package id 0x7f, so this skips framework and generated ids, for which
        // looking up an entry name in the app's resources could fail.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof android.widget.TextView) {
            out.append(" \"").append(((android.widget.TextView) view).getText()).append('"');
        }
        // isShown is false when the view or any ancestor is not visible, so a hidden parent marks
        // its whole subtree.
        out.append(view.isShown() ? "" : " (hidden)").append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
