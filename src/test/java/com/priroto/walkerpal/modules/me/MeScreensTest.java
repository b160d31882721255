/*
 * Covers PersonalCenterActivity's log-out row and InviteCodeActivity against Backend, with
 * CoinStats.token as the current user. Log-out must clear the static token and the MMKV copy right
 * away and finish the screen, while the server's confirmation toast arrives later. The invite
 * tests fetch a real invite code through UserApi and check the balances of both users.
 */
package com.priroto.walkerpal.modules.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Await.await;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.net.api.UserApi;
import app.support.CoinStats;

import backend.Backend;

import com.priroto.walkmoney.R;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;


/** The personal center's log-out and the invite-code screen, through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    @Test
    public void logOutClearsTheLogInStateAndTellsTheServer() throws Exception {
        CoinStats.token = Backend.newUser(0);
        MMKV.defaultMMKV().putString("MMKV_KEY_USER_LOGIN_TOKEN", CoinStats.token);
        PersonalCenterActivity activity = Robolectric.setupActivity(PersonalCenterActivity.class);
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // Measuring and laying out the RecyclerView by hand gives it a size so view holders exist
        // to click; the log-out row sits at index rows.size(), just past the data rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(activity.rows.size()).itemView.performClick();

        // These three results hold right after the click; only the toast waits for the server.
        assertFalse(CoinStats.isLoggedIn());
        assertNull(MMKV.defaultMMKV().decodeString("MMKV_KEY_USER_LOGIN_TOKEN"));
        assertTrue(activity.isFinishing());
        await(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anInvitersCodeEarnsTheInviteTaskAndPaysTheInviter() throws Exception {
        String inviter = Backend.newUser(0);
        // A separate Retrofit with no converter returns the raw body, from which data.invite_code
        // is read.
        String selfInfo = new Retrofit.Builder().baseUrl("https://api.example/").build().create(UserApi.class)
                .getSelfInfo(inviter, "02:00:00:00:00:02").execute().body().string();
        String code = new JSONObject(selfInfo).getJSONObject("data").getString("invite_code");
        CoinStats.token = Backend.newUser(0);
        InviteCodeActivity activity = Robolectric.setupActivity(InviteCodeActivity.class);
        ((EditText) activity.findViewById(R.id.inviteCodeEditText)).setText(code);
        activity.findViewById(R.id.confirmButton).performClick();

        await(activity::isFinishing);
        // Worked numbers: both users start at 0, and redeeming the code gives the invitee 1000 and
        // the inviter 3000.
        assertEquals(1000, Backend.coins(CoinStats.token));
        assertEquals(3000, Backend.coins(inviter));
    }

    @Test
    public void theInviteCodeScreenRefusesAnEmptyOrUnknownCode() throws Exception {
        CoinStats.token = Backend.newUser(0);
        InviteCodeActivity activity = Robolectric.setupActivity(InviteCodeActivity.class);
        // An empty field is refused with an immediate toast; an unknown code goes to the server,
        // so its toast is awaited and the screen must stay open.
        activity.findViewById(R.id.confirmButton).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.inviteCodeEditText)).setText("NOSUCH");
        activity.findViewById(R.id.confirmButton).performClick();
        await(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
