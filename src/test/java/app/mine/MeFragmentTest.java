/*
 * Drives MainActivity to its me tab and checks what the tab shows with and without a login token
 * in CoinStats. Each test sets CoinStats.token before calling meTab. meTab selects the navigation
 * item and advances the emulated clock 600 ms so the tab can load. Logged in, the tab must show
 * the user name and invite code, and its copy button and profile entry must work. Logged out, the
 * name reads a fixed text and the copy button opens the login chooser instead.
 */
package app.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Await.await;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import app.support.CoinStats;

import backend.Backend;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.priroto.walkerpal.MainActivity;
import com.priroto.walkerpal.modules.login.LoginPathChooseActivity;
import com.priroto.walkerpal.modules.me.PersonalCenterActivity;
import com.priroto.walkmoney.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The me tab in MainActivity: the profile from the backend stand-in, or the log-in prompt. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private static MainActivity meTab() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigation_me);
        // 600 ms of the emulated clock, not wall time; the profile reply itself is still polled
        // for in the logged-in test.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    @Test
    public void theProfileShowsTheLoggedInUser() throws Exception {
        // A freshly created backend user's token, set before the activity starts so the tab loads
        // as that user.
        CoinStats.token = Backend.newUser(0);
        MainActivity activity = meTab();
        TextView name = activity.findViewById(R.id.userNameTextView);
        // The profile arrives asynchronously, so a plain assertion right after meTab could still
        // see the placeholder name; await polls until the generated name appears.
        await(() -> name.getText().toString().startsWith("用户"));
        // CoinStats.userInfo is filled by the same load, so its invite code, after the label, is
        // the expected text.
        assertEquals("邀请码：" + CoinStats.userInfo.inviteCode, ((TextView) activity.findViewById(R.id.inviteCodeTextView)).getText().toString());

        activity.findViewById(R.id.copyButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard receives the bare invite code without the label shown on screen.
        assertEquals(CoinStats.userInfo.inviteCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.personalCenterEnterBg).performClick();
        assertEquals(PersonalCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutTheTabPromptsToLogIn() {
        CoinStats.token = null;
        MainActivity activity = meTab();
        assertEquals("未登录", ((TextView) activity.findViewById(R.id.userNameTextView)).getText().toString());
        activity.findViewById(R.id.copyButton).performClick();
        // With no token the copy button does not copy; it starts the login path chooser.
        assertEquals(LoginPathChooseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
