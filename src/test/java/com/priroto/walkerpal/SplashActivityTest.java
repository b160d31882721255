/*
 * Checks the splash screen. Its layout must inflate under AppTheme with a FrameLayout at a fixed
 * container id. Start.startProgram, which launches the launcher activity and follows each activity
 * started, must end on MainActivity by default and on LoginPathChooseActivity when
 * login_before_home is 1. The login test sets the flag in the backend config and directly in
 * ConfigManager.configJson, and sets the backend value back to 0 in finally.
 */
package com.priroto.walkerpal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.config.ConfigManager;

import backend.Backend;

import testsupport.Await;

import com.priroto.walkerpal.modules.login.LoginPathChooseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashLayoutInflatesUnderTheAppThemeWithItsPinnedContainerId() {
        // Wraps the application in AppTheme so the layout inflates as under the activity's theme.
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.priroto.walkmoney.R.style.AppTheme);
        View root = LayoutInflater.from(themed).inflate(com.priroto.walkmoney.R.layout.activity_splash, null);

        // The id is compared as a literal, so any change to the generated container id fails here
        // before the lookup below.
        assertEquals(0x7f0800b7, R.id.container);
        assertTrue(root.findViewById(0x7f0800b7) instanceof FrameLayout);
    }

    @Test
    public void theFirstStartGoesFromTheSplashToTheMainScreen() throws Exception {
        assertEquals(MainActivity.class, Start.startProgram().getClass());
    }

    @Test
    public void withLoginBeforeHomeTheFirstStartGoesToTheLoginScreen() throws Exception {
        // The config that the application fetched at its start lands first; then the test's value.
        java.io.File fetched = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "walkerpal/config_1.json");
        // Waits until the application's own fetch has written its config, so that fetch cannot
        // land after the value set below.
        Await.await(fetched::exists);
        Backend.setConfig("config_1.json", "login_before_home", 1);
        // Setting configJson directly makes the flag visible at once; the backend value covers any
        // fetch made during the start.
        ConfigManager.configJson = new JSONObject().put("login_before_home", 1);
        try {
            assertEquals(LoginPathChooseActivity.class, Start.startProgram().getClass());
        } finally {
            Backend.setConfig("config_1.json", "login_before_home", 0);
        }
    }
}
