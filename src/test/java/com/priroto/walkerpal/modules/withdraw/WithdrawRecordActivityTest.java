/*
 * Robolectric tests of the withdrawal history screen. history sets the account token, builds
 * WithdrawRecordActivity and idles the main looper until the list and the empty-state text differ
 * in visibility. The first test creates one withdrawal through PayApi before opening the screen
 * and then reads the row's text; the second checks that a new account gets the empty state.
 */
package com.priroto.walkerpal.modules.withdraw;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.api.PayApi;
import app.net.api.SignatureInterceptor;
import app.support.CoinStats;
import app.withdraw.WithdrawRecordAdapter;
import backend.Backend;

import com.priroto.walkmoney.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordActivityTest {

    /** Opens the history of the account and waits for the stand-in's answer. */
    private static WithdrawRecordActivity history(String token) throws InterruptedException {
        // Set before the activity is built, so the history it requests is this account's.
        CoinStats.token = token;
        WithdrawRecordActivity activity = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        View recycler = activity.findViewById(R.id.recyclerView);
        View empty = activity.findViewById(R.id.noRecordTextView);
        // While both views share a visibility the reply has not been shown yet; the loop gives up
        // after 1000 steps of 10 ms without failing, leaving the assertions to fail instead.
        for (int i = 0; i < 1000 && recycler.getVisibility() == empty.getVisibility(); i++) {
            Thread.sleep(10);
            // Runs the main-thread work posted once the reply arrives.
            shadowOf(getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void theHistoryListsTheAccountsWithdrawals() throws Exception {
        String token = Backend.newUser(80000);
        Backend.bind(token, "13800000001", "wx-record");
        // The client adds SignatureInterceptor so this request is signed like the app's own;
        // Retrofit's builder throws on build without a base URL.
        PayApi payApi = new Retrofit.Builder().client(new OkHttpClient.Builder().addInterceptor(SignatureInterceptor.INSTANCE).build())
                .baseUrl("https://api.service.example/").build().create(PayApi.class);
        // execute runs the call synchronously, so the withdrawal exists before the screen opens;
        // an amount of "5" later shows as "+5".
        payApi.pay(token, "5", "02:00:00:00:00:02").execute();

        WithdrawRecordActivity activity = history(token);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.noRecordImageView).getVisibility());
        // Exactly one record: the one paid above.
        assertEquals(1, list.getAdapter().getItemCount());
        // A holder is created and bound by hand so its text views can be read.
        WithdrawRecordAdapter.WithdrawRecordHolder row = (WithdrawRecordAdapter.WithdrawRecordHolder) list.getAdapter()
                .createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("+5", row.moneyView.getText().toString());
        assertEquals("审核中", row.operationView.getText().toString());
        assertEquals("提现记录", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
    }

    @Test
    public void anEmptyHistoryShowsTheEmptyState() throws Exception {
        WithdrawRecordActivity activity = history(Backend.newUser(0));
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noRecordImageView).getVisibility());
        // isShown also requires every ancestor to be visible.
        assertTrue(activity.findViewById(R.id.noRecordTextView).isShown());
    }
}
