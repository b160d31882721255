package com.priroto.walkerpal.modules.login;

import static com.priroto.walkerpal.modules.login.LogInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.net.api.LoginApi;
import app.support.CoinStats;
import app.walk.LoginStatusCallback;

import com.priroto.walkerpal.WPApplication;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

/** The login-status check: a token the server no longer knows (code 1001) sends the user to log in. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredLogInTest {
    @Test
    public void anExpiredLogInSendsTheUserToLogIn() throws Exception {
        CoinStats.token = "expired-token";
        WPApplication app = (WPApplication) RuntimeEnvironment.getApplication();
        new Retrofit.Builder().client(new OkHttpClient.Builder().build()).baseUrl("https://api.example/").build()
                .create(LoginApi.class).checkLoginStatus(CoinStats.token, "02:00:00:00:00:02")
                .enqueue(new LoginStatusCallback(app.new SessionListener()));

        Intent next = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(LoginPathChooseActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(CoinStats.isLoggedIn());
    }
}
