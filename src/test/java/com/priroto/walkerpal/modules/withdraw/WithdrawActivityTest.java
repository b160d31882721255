/*
 * Robolectric tests of the withdraw screen against the Backend test server, which starts once per
 * run. Each test creates an account with Backend.newUser, sometimes binds a phone and weixin id,
 * and opens WithdrawActivity through open, which waits until six options and the coin label have
 * loaded. Then withdraw selects an option and presses the withdraw button. The tests check the
 * resulting prompt's text, the account's balance on the server and, after a payment, the reloaded
 * label and option state.
 */
package com.priroto.walkerpal.modules.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Await.await;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CoinStats;
import app.withdraw.WithdrawAdapter;
import backend.Backend;

import com.priroto.walkerpal.modules.login.PhoneNumOperationActivity;
import com.priroto.walkmoney.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
    /**
     * Set by open; coinsText and withdraw read it, so every test calls open first.
     */
    private WithdrawActivity activity;

    private String coinsText() {
        return ((TextView) activity.findViewById(R.id.myCoins)).getText().toString();
    }

    /** Opens the screen for the account and waits for its options and coins. */
    private WithdrawAdapter open(String token) throws InterruptedException {
        // The static token is set before the activity is built, because the screen must load this
        // account's options and coins; it stays set after the test.
        CoinStats.token = token;
        activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        WithdrawAdapter adapter = (WithdrawAdapter) ((RecyclerView) activity.findViewById(R.id.withdrawMoneyGrid)).getAdapter();
        // Both the option list and the coin label arrive asynchronously; await idles the main
        // looper up to 1000 times, 10 ms apart, and fails the test if they never appear.
        await(() -> adapter.getItemCount() == 6 && !coinsText().isEmpty());
        return adapter;
    }

    /** Chooses the option by a tap on its grid cell, sends it, and waits for the answer's prompt. */
    private Dialog withdraw(WithdrawAdapter adapter, int position) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.withdrawMoneyGrid);
        // A holder of view type 0 is built and bound here for the position, so the click reaches
        // that option's cell whichever children the grid has laid out.
        WithdrawAdapter.WithdrawViewHolder cell = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(cell, position);
        cell.contentView.performClick();
        assertTrue(adapter.data.get(position).selected);
        // The last dialog is recorded before sending so the wait below needs a new one;
        // theBindCodesOpenThePhoneAndWeixinBinding calls withdraw twice and must not see its first
        // prompt again.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.withdrawButton).performClick();
        // The button stays disabled while the request is pending, and the wait ends only once it
        // is enabled again.
        assertFalse(activity.findViewById(R.id.withdrawButton).isEnabled());
        await(() -> ShadowDialog.getLatestDialog() != before && activity.findViewById(R.id.withdrawButton).isEnabled());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString();
    }

    @Test
    public void aCoveredOptionIsPaidAndTheCoinsReload() throws Exception {
        // 25000 coins before and 15000 after option 0 is paid, so that newer-only option costs
        // 25000 − 15000 = 10000 coins.
        String token = Backend.newUser(25000);
        Backend.bind(token, "13800000002", "wx-withdraw");
        WithdrawAdapter adapter = open(token);
        assertEquals("25000金币", coinsText());
        assertTrue(adapter.data.get(0).newerOnly && adapter.data.get(0).enable);

        assertEquals("提现成功，请注意查收微信到账情况", message(withdraw(adapter, 0)));
        assertEquals(15000, Backend.coins(token));
        // After the payment the label reloads and option 0 is no longer enabled.
        await(() -> "15000金币".equals(coinsText()) && !adapter.data.get(0).enable);
    }

    @Test
    public void aRefusedWithdrawalShowsItsMessage() throws Exception {
        String token = Backend.newUser(25000);
        Backend.bind(token, "13800000003", "wx-refused");
        assertEquals("金币不足", message(withdraw(open(token), 2)));
        // The refusal leaves the server balance untouched.
        assertEquals(25000, Backend.coins(token));
    }

    @Test
    public void theBindCodesOpenThePhoneAndWeixinBinding() throws Exception {
        // No binding at all, so the first prompt asks for the phone number.
        String token = Backend.newUser(25000);
        WithdrawAdapter adapter = open(token);
        Dialog phone = withdraw(adapter, 0);
        assertEquals("为了您的资金安全，提现需要绑定手机号", message(phone));
        phone.findViewById(R.id.confirmButton).performClick();
        Intent bindPhone = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneNumOperationActivity.class.getName(), bindPhone.getComponent().getClassName());
        assertTrue(bindPhone.getBooleanExtra("EXTRA_BIND_PHONE_NUM", false));

        // With a phone bound but no weixin id, the same option now gets the weixin prompt instead.
        Backend.bind(token, "13800000004", null);
        Dialog weixin = withdraw(adapter, 0);
        assertEquals("为了您的资金安全，提现需要绑定微信", message(weixin));
        weixin.findViewById(R.id.confirmButton).performClick();
        // The WeChat authorization starts; without WeChat on the device it says so.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
