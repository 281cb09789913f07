package com.minebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lormeza.base.CrashHandler;
import com.minebex.vcloudpro.AppConfig;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.ui.Message.main.ChatroomAcitivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/** The app's start with a saved login: the login is restored and renewed with back/login, and the app's init runs. */
@RunWith(RobolectricTestRunner.class)
public class App_ProTest {

    @Test
    public void restartWithASavedLoginRestoresAndRenewsIt() {
        LocalBackend.logIn("13800000001");
        String token = App_Pro.loginResult.token;
        App_Pro.loginResult = null;
        App_Pro.loggedIn = false;

        RuntimeEnvironment.getApplication().onCreate(); // the next start of the process, with the login saved
        assertEquals(token, App_Pro.loginResult.token);
        LocalBackend.await(() -> App_Pro.loggedIn); // back/login answered
        assertEquals("10001", App_Pro.loginResult.accountid);
        assertEquals("13800000001", App_Pro.loginResult.phone);
        assertEquals("https://127.0.0.1:" + LocalBackend.server().port() + "/MRAuthorizationServer/", AppConfig.sessionToken);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        List<Integer> events = new ArrayList<>();
        Subscription bus = RxBus.getInstance().toObservable(Integer.class).subscribe(events::add);
        ChatroomAcitivty.isForeground = false; // no chat room on screen
        EMMessage message = EMMessage.createTxtSendMessage("你好", "10001");
        message.setFrom("10002");
        EMClient.getInstance().chatManager().sendMessage(message); // arrives at the chat listener the app registered
        bus.unsubscribe();
        assertTrue(events.contains(29473));
    }
}
