/*
 * Opens LuckyDrawActivity and drives its first fragment, LuckyDrawFragment, against Backend, with
 * the default time zone set so local time is noon. Each test opens the screen, waits for the issue
 * text, acts through clicks, and reads replies from the latest dialog's tvContent or from labels
 * refreshed by reopen. The shared controller lets reopen run pause, stop, start and resume so the
 * fragment asks for the detail again. The tests cover a video sign-up plus taking the noon card,
 * the past result, the guest view and the closed switch.
 */
package com.priroto.walkerpal.modules.luckydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Await.await;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CoinStats;
import backend.Backend;

import com.priroto.walkerpal.R;
import com.priroto.walkerpal.modules.login.LoginPathChooseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

/** The lucky draw screen against the backend stand-in, as the home tab's row opens it. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawTest {
    /**
     * Saved before setUp replaces the default zone, so tearDown can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<LuckyDrawActivity> controller;

    @Before
    public void setUp() {
        // Noon here (the stand-in's clock is this JVM's): the 12 o'clock card can be taken.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        // The draw switch is shared Backend state; setUp turns it on each time because
        // aClosedDrawShowsNothingOfIt turns it off.
        Backend.setSwitch("draw", true);
        CoinStats.token = Backend.newUser(0);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        CoinStats.token = null;
    }

    private LuckyDrawFragment open() throws InterruptedException {
        controller = Robolectric.buildActivity(LuckyDrawActivity.class).setup();
        LuckyDrawFragment fragment = (LuckyDrawFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        // textViewUnderway starting with 第 marks that the draw detail has arrived.
        await(() -> text(fragment, R.id.textViewUnderway).startsWith("第"));
        return fragment;
    }

    private static String text(LuckyDrawFragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /** Leaves the screen and comes back: the detail is asked for again. */
    private void reopen(LuckyDrawFragment fragment, String cardCount) throws InterruptedException {
        controller.pause().stop().start().resume();
        await(() -> text(fragment, R.id.textViewUserCardCount).equals(cardCount));
    }

    /** The message of the dialog shown last, "" while there is none with a message. */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View message = dialog == null ? null : dialog.findViewById(R.id.tvContent);
        return message == null ? "" : ((TextView) message).getText().toString();
    }

    @Test
    public void joinTheDrawByWatchingAVideoThenDoubleACard() throws Exception {
        LuckyDrawFragment fragment = open();
        assertEquals("免费参加", text(fragment, R.id.joinButton));
        assertEquals("0张奖券", text(fragment, R.id.textViewUserCardCount));

        fragment.requireView().findViewById(R.id.joinButton).performClick();
        await(() -> dialogMessage().startsWith("恭喜，报名成功"));
        // The ticket count is checked after reopen, which asks for the detail again.
        reopen(fragment, "1张奖券");
        assertEquals("报名成功，等待开奖", text(fragment, R.id.joinButton));
        assertEquals("已有1人参加", text(fragment, R.id.textManyPeopleJoin));

        // the noon card (the second) is open: taking it after a video adds a ticket
        RecyclerView cards = fragment.requireView().findViewById(R.id.recyclerViewCard);
        // Child 1 of the card list is the noon card; child 3, a later hour, must still read as not
        // yet open.
        TextView noonButton = cards.getChildAt(1).findViewById(R.id.textViewButton);
        assertEquals("立即领取", noonButton.getText().toString());
        noonButton.performClick();
        await(() -> dialogMessage().startsWith("恭喜，获得1张奖券"));
        reopen(fragment, "2张奖券");
        assertEquals("已领取", ((TextView) cards.getChildAt(1).findViewById(R.id.textViewButton)).getText().toString());
        assertEquals("未开启", ((TextView) cards.getChildAt(3).findViewById(R.id.textViewButton)).getText().toString());
    }

    @Test
    public void thePastResultTellsWhetherTheUserJoined() throws Exception {
        LuckyDrawFragment fragment = open();
        fragment.requireView().findViewById(R.id.pastResultButton).performClick();
        await(() -> dialogMessage().equals("上期未参加"));
    }

    @Test
    public void aGuestSeesTheDrawAndIsSentToLogIn() throws Exception {
        CoinStats.token = null;
        LuckyDrawFragment fragment = open();
        // LocalDate.now() uses the zone set in setUp, so the expected date for the draw time
        // agrees with the screen's.
        assertEquals("开奖时间：" + java.time.LocalDate.now().plusDays(1) + " 00:00:00", text(fragment, R.id.textViewContent_2));
        assertTrue(text(fragment, R.id.textViewContent_3).startsWith("倒计时："));
        assertEquals("", text(fragment, R.id.textViewMyName));

        fragment.requireView().findViewById(R.id.joinButton).performClick();
        assertEquals(LoginPathChooseActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClosedDrawShowsNothingOfIt() throws Exception {
        // Switched off before opening, so the first detail reply already reports the draw closed.
        Backend.setSwitch("draw", false);
        LuckyDrawFragment fragment = open();
        await(() -> fragment.requireView().findViewById(R.id.layoutWhenNotOpen).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.viewGroupLuckyDrawContent).getVisibility());
    }
}
