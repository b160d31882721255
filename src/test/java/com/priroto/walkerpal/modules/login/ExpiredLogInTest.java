/*
 * Stores an unknown token in MMKV and reruns WPApplication.onCreate so its startup login check
 * reads that token. It then waits for the application to start LoginPathChooseActivity and checks
 * that CoinStats reports logged out.
 */
package com.priroto.walkerpal.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Await.await;

import android.content.Intent;

import app.support.CoinStats;

import com.priroto.walkerpal.WPApplication;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login-status check at the start: a token the server no longer knows (code 1001) sends the user to log in. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredLogInTest {
    @Test
    public void anExpiredLogInSendsTheUserToLogIn() throws Exception {
        WPApplication app = (WPApplication) RuntimeEnvironment.getApplication();
        MMKV.defaultMMKV().putString("MMKV_KEY_USER_LOGIN_TOKEN", "expired-token");
        // onCreate is called again by hand because Robolectric created the application before the
        // token was written.
        app.onCreate();

        Intent next = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(LoginPathChooseActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(CoinStats.isLoggedIn());
    }
}
