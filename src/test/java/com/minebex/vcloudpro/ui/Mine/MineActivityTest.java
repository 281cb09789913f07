/*
 * Tests the mine tab of the main screen against the local backend. The first test checks the user
 * shown, the rules for renaming and the intents started by the tab's rows. The other two open the
 * company switcher dialog and check which company the app holds afterwards through currentCompany,
 * which compares the app's enterprise id with the stored current row. Each test logs in first and
 * reaches the tab through Screens.tab; renaming and switching both go through dialogs answered
 * with Screens helpers.
 */
package com.minebex.vcloudpro.ui.Mine;

import static com.minebex.Screens.answerDialog;
import static com.minebex.Screens.press;
import static com.minebex.Screens.rightText;
import static com.minebex.Screens.tab;
import static com.minebex.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lormeza.base.db.AppPrefs;
import com.lormeza.vcloud.pro.R;
import com.minebex.App_Pro;
import com.minebex.LocalBackend;
import com.minebex.vcloudpro.db.dao.Enterprises;
import com.minebex.vcloudpro.db.service.DepartmentStore;
import com.minebex.vcloudpro.db.service.EnterprisesStore;
import com.minebex.vcloudpro.pojo.LoginResult;
import com.minebex.vcloudpro.ui.Main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab of the main screen: the user shown, rename, the rows it hands on, the company switch. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /** Opens the rename dialog, types name and confirms. */
    private static void rename(MineActivity mine, String name) {
        mine.findViewById(R.id.nickname).performClick();
        answerDialog(name);
    }

    @Test
    public void showsTheUserRenamesWithinTenCharactersAndHandsOnItsRows() {
        MainActivity main = LocalBackend.logIn("13800000003");
        MineActivity mine = tab(main, "我的", MineActivity.class);
        View nickname = mine.findViewById(R.id.nickname);
        assertTrue(mine.findViewById(R.id.avatar).isShown());
        assertEquals("13800000003", ((TextView) mine.findViewById(R.id.user_phone)).getText().toString());
        assertEquals("王芳", rightText(nickname));

        rename(mine, "王芳王芳王芳王芳王芳王"); // 11 characters: dropped, nothing sent
        // A name of only spaces, like the 11-character one, leaves the nickname unchanged and
        // shows no success toast.
        rename(mine, "  ");
        // The settle gives any request time to come back before the unchanged name is checked.
        LocalBackend.settle(500);
        assertEquals("王芳", rightText(nickname));
        assertFalse(ShadowToast.showedToast("修改成功"));
        // Exactly ten characters is the longest name that is accepted.
        rename(mine, "王芳王芳王芳王芳王芳");
        LocalBackend.await(() -> "王芳王芳王芳王芳王芳".equals(rightText(nickname)));
        assertTrue(ShadowToast.showedToast("修改成功"));
        // The new nickname must be held in three places: the tab's row, the app's in-memory login
        // result and the login result stored in preferences.
        assertEquals("王芳王芳王芳王芳王芳", ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname);
        assertEquals("王芳王芳王芳王芳王芳", ((LoginResult) AppPrefs.getObject("key_result_login", LoginResult.class)).nickname);
        rename(mine, "王芳"); // the server's user as it was
        LocalBackend.await(() -> "王芳".equals(rightText(nickname)));

        mine.findViewById(R.id.avatar).performClick(); // MainActivity picks, crops and uploads it
        Intent pick = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        mine.findViewById(R.id.contact_us).performClick();
        // The contact row starts a call directly with ACTION_CALL, through the application
        // context.
        Intent call = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-00000000", call.getDataString());
        mine.findViewById(R.id.set).performClick();
        // The settings row and the account row each start their screen from main.
        assertEquals(SettingActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.account).performClick();
        assertEquals(SetTopBoxAcitivty.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The company the app holds as current, once the login's company sync has settled on one. */
    private static String currentCompany() {
        // The app's enterprise id counts only when the stored row is marked current with iscurrent
        // 1 and carries the same id; otherwise the result is null, which the tests poll until it
        // is not.
        String id = ((App_Pro) App_Pro.getInstance()).getEnterpriseId();
        Enterprises row = new EnterprisesStore().loadData();
        return row != null && row.getIscurrent() == 1 && row.getEnterpriseid().equals(id) ? id : null;
    }

    @Test
    public void switchesToTheOtherCompanyAndLoadsItsData() {
        MainActivity main = LocalBackend.logIn("13800000001"); // in both c100 and c200
        LocalBackend.await(() -> currentCompany() != null);
        String before = currentCompany();
        new DepartmentStore().deleteByDeptId("d201"); // no data of c200 on the phone
        assertEquals(null, new DepartmentStore().findById("d201"));

        tab(main, "我的", MineActivity.class).findViewById(R.id.sw_enterprise).performClick();
        // The test waits until the dialog's company list view exists before it reads from it.
        LocalBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.owned_companys) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(R.id.owned_companys);
        StringBuilder rows = new StringBuilder();
        int c200 = -1;
        // Each row's checkbox must be checked exactly for the company that was current before; the
        // names are gathered to check their order, and the index of c200 is recorded instead of
        // assumed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            Enterprises company = (Enterprises) list.getAdapter().getItem(i);
            assertEquals(company.getEnterpriseid().equals(before), ((CheckBox) row.findViewById(R.id.sel_select)).isChecked());
            rows.append(((TextView) row.findViewById(R.id.sel_company)).getText()).append(' ');
            if ("c200".equals(company.getEnterpriseid())) c200 = i;
        }
        // Three rows in this order, the last being the personal entry.
        assertEquals("蓝海科技 青山贸易 个人 ", rows.toString());
        tap(list, c200);
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        LocalBackend.await(() -> new DepartmentStore().findById("d201") != null); // c200's departments, loaded again
        assertEquals("销售部", new DepartmentStore().getNameById("d201"));
        assertEquals("c200", currentCompany());
        // The switch must also be written to the curenterpriseid preference.
        assertEquals("c200", AppPrefs.getString("curenterpriseid"));
    }

    /** A company tapped in a cancelled switcher is not taken when the switcher is opened again and confirmed untouched. */
    @Test
    public void confirmingTheSwitcherUntouchedAfterACancelledTapKeepsTheCompany() {
        MainActivity main = LocalBackend.logIn("13800000001");
        LocalBackend.await(() -> currentCompany() != null);
        assertEquals("c100", currentCompany());
        MineActivity mine = tab(main, "我的", MineActivity.class);

        mine.findViewById(R.id.sw_enterprise).performClick();
        LocalBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.owned_companys) != null);
        AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = cancelled.findViewById(R.id.owned_companys);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("c200".equals(((Enterprises) list.getAdapter().getItem(i)).getEnterpriseid())) tap(list, i);
        }
        press(cancelled, DialogInterface.BUTTON_NEGATIVE);
        LocalBackend.settle(1200); // the row takes one tap a second
        mine.findViewById(R.id.sw_enterprise).performClick();
        // The reopened switcher is a new dialog; waiting until the latest dialog differs from the
        // cancelled one makes sure the positive press goes to the new one.
        LocalBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != cancelled);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        // The settle gives any switch request time to finish before both the app's state and the
        // preference are checked for c100.
        LocalBackend.settle(1000);
        assertEquals("c100", currentCompany());
        assertEquals("c100", AppPrefs.getString("curenterpriseid"));
    }
}
