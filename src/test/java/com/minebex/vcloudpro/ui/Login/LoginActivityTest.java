package com.minebex.vcloudpro.ui.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lormeza.base.db.AppPrefs;
import com.minebex.App_Pro;
import com.minebex.LocalBackend;
import com.minebex.vcloudpro.pojo.LoginResult;
import com.minebex.vcloudpro.ui.Main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logsInWithTheSmsCodeAndOpensMain() {
        MainActivity main = LocalBackend.logIn("13800000001");
        assertNotNull(main);
        assertEquals("10001", App_Pro.loginResult.accountid);
        assertEquals("10001", ((LoginResult) AppPrefs.getObject("key_result_login", LoginResult.class)).accountid);
    }
}
