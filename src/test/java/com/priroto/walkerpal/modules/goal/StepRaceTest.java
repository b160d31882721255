/*
 * Drives ReachGoalActivity through Robolectric against Backend. Each test sets or clears the
 * static CoinStats.token, opens the page through the intent built by companion.start, and uses
 * await until asynchronous replies have updated the views. Clicks go through click, which idles
 * the main looper so posted UI work runs before the next assertion. awaitDialog polls ShadowDialog
 * for a showing dialog of a given class. The tests cover guest and logged-in views, the switch
 * that closes the race, coin and video sign-up, a refused sign-up, yesterday's results shown once
 * per day, and the paged record list.
 */
package com.priroto.walkerpal.modules.goal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Await.await;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.competition.dialog.ApplySuccessDialog;
import app.competition.dialog.CompetitionResultDialog;
import app.competition.dialog.NoticeDialog;
import app.support.CoinStats;

import backend.Backend;

import com.priroto.walkerpal.modules.login.LoginPathChooseActivity;
import com.priroto.walkmoney.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The step race through the backend stand-in: the page, both sign-ups, results, records, rules. */
@RunWith(RobolectricTestRunner.class)
public class StepRaceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The token is static, so a log-in from an earlier test would otherwise carry into this one.
     */
    @Before
    public void loggedOut() {
        CoinStats.token = null;
    }

    /** Opens the race page as the home tab does, and waits for the race info. */
    private ReachGoalActivity openRace() throws InterruptedException {
        // A bare Activity acts as the caller so the intent that companion.start builds can be
        // captured from its shadow.
        android.app.Activity home = Robolectric.setupActivity(android.app.Activity.class);
        ReachGoalActivity.companion.start(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The captured intent, with whatever extras start put on it, launches the page itself.
        ReachGoalActivity page = Robolectric.buildActivity(ReachGoalActivity.class, intent).setup().get();
        // The toolbar title ending with 期 is the sign used here that the race info has been loaded
        // and shown, not merely that onCreate ran.
        await(() -> text(page, R.id.toolbarTitle).endsWith("期"));
        return page;
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // Idling after performClick runs what the click posted to the main looper, such as showing
        // a dialog, before the caller checks the result.
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The right tab, the 10000-step race. */
    private static void openTenThousand(ReachGoalActivity page) throws InterruptedException {
        // Child 1 of reachTab is the second tab; the wait on the title prefix confirms the page
        // switched to the 10000-step race.
        click(((ViewGroup) page.findViewById(R.id.reachTab)).getChildAt(1));
        await(() -> text(page, R.id.toolbarTitle).startsWith("10000步"));
    }

    private static Dialog awaitDialog(Class<? extends Dialog> type) throws InterruptedException {
        // await returns the first non-null value, so the caller receives the dialog itself.
        // Requiring isShowing keeps an already dismissed dialog of the same class from matching.
        return await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
    }

    @Test
    public void guestSeesTheRaceAndIsSentToLogIn() throws Exception {
        // With no token the page still loads, defaults to the 3000-step race and offers the video
        // sign-up, but tapping sign-up opens the log-in chooser.
        ReachGoalActivity page = openRace();
        assertTrue(text(page, R.id.toolbarTitle).startsWith("3000步"));
        assertEquals("观看视频 免费报名", text(page, R.id.signUpBtnTopText));
        assertEquals(View.VISIBLE, page.findViewById(R.id.reachScrollView).getVisibility());

        click(page.findViewById(R.id.signUpBtn));
        assertEquals(LoginPathChooseActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInUserSeesBothRacesAndTheirRules() throws Exception {
        // 1000 coins cover the 500-coin fee that the right tab's label shows.
        CoinStats.token = Backend.newUser(1000);
        ReachGoalActivity page = openRace();
        // competitionOpen is set from the reply, so it is awaited before the closed-state layout
        // is checked.
        await(() -> page.competitionOpen);
        assertEquals(View.GONE, page.findViewById(R.id.layoutWhenNotOpen).getVisibility());
        openTenThousand(page);
        assertEquals("500金币 立即报名", text(page, R.id.signUpBtnTopText));

        click(page.findViewById(R.id.reachStandardRule));
        Intent rules = shadowOf(page).getNextStartedActivity();
        // The rules intent is launched into a real RaceRulesActivity so its text about the
        // per-sign-up 500-coin pool can be read.
        RaceRulesActivity rulesPage = Robolectric.buildActivity(RaceRulesActivity.class, rules).setup().get();
        assertTrue(text(rulesPage, R.id.textView).contains("报名人数x500金币"));
    }

    @Test
    public void closedFlagHidesTheRace() throws Exception {
        // The champion switch is shared Backend state, so the finally block turns it back on for
        // the other tests.
        Backend.setSwitch("champion", false);
        try {
            CoinStats.token = Backend.newUser(0);
            ReachGoalActivity page = openRace();
            await(() -> page.findViewById(R.id.layoutWhenNotOpen).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.findViewById(R.id.reachScrollView).getVisibility());
        } finally {
            Backend.setSwitch("champion", true);
        }
    }

    @Test
    public void coinSignUpEndsSignedUp() throws Exception {
        // Worked numbers: the user starts with 1000 coins and the 10000-step fee is 500, so after
        // the notice is confirmed the balance is 1000 - 500 = 500. Closing the success dialog must
        // then leave the button reading 已报名.
        String token = Backend.newUser(1000);
        CoinStats.token = token;
        ReachGoalActivity page = openRace();
        openTenThousand(page);
        click(page.findViewById(R.id.signUpBtn));
        click(awaitDialog(NoticeDialog.class).findViewById(R.id.ensureBtn));

        Dialog applied = awaitDialog(ApplySuccessDialog.class);
        assertNotNull(applied);
        assertEquals(500, Backend.coins(token));
        click(applied.findViewById(R.id.successEnsureBtn));
        await(() -> text(page, R.id.signUpBtnTopText).equals("已报名"));
    }

    @Test
    public void videoSignUpEndsSignedUp() throws Exception {
        // No confirmation is clicked here: the video sign-up on the default 3000-step tab reaches
        // the success dialog without one, even with 0 coins.
        CoinStats.token = Backend.newUser(0);
        ReachGoalActivity page = openRace();
        click(page.findViewById(R.id.signUpBtn));

        Dialog applied = awaitDialog(ApplySuccessDialog.class);
        assertNotNull(applied);
        // The success dialog's title names the issue and ends with the 3000-step race name.
        assertTrue(((TextView) applied.findViewById(R.id.titleDay)).getText().toString().endsWith("期3000步达标赛"));
        click(applied.findViewById(R.id.successEnsureBtn));
        await(() -> text(page, R.id.signUpBtnTopText).equals("已报名"));
    }

    @Test
    public void refusedSignUpShowsTheNotice() throws Exception {
        // 100 coins is below the 500-coin fee of the 10000-step race, so the server refuses once
        // the notice is confirmed.
        CoinStats.token = Backend.newUser(100);
        ReachGoalActivity page = openRace();
        openTenThousand(page);
        click(page.findViewById(R.id.signUpBtn));
        click(awaitDialog(NoticeDialog.class).findViewById(R.id.ensureBtn));

        // code 4090: too few coins for the fee
        Dialog notice = await(() -> ShadowDialog.getShownDialogs().size() == 2 ? ShadowDialog.getLatestDialog() : null);
        // Waiting for exactly two shown dialogs separates the refusal notice from the confirmation
        // notice, since both are NoticeDialog instances.
        assertTrue(notice instanceof NoticeDialog);
        assertEquals("金币不足，无法报名", ((TextView) notice.findViewById(R.id.noticeContent)).getText().toString());
    }

    @Test
    public void yesterdaysResultsShowReachedOrNotEachOnceADay() throws Exception {
        String token = Backend.newUser(0);
        CoinStats.token = token;
        // Worked numbers: 1200 steps fall short of 3000, so the first result is a miss; 10500
        // steps reach 10000, so the later result is a success.
        Backend.joinYesterdaysRace(token, 1, 1200);
        Backend.joinYesterdaysRace(token, 2, 10500);
        openRace();

        Dialog missed = awaitDialog(CompetitionResultDialog.class);
        String missedText = text(missed, R.id.competitionResultText);
        assertTrue(missedText, missedText.startsWith("很遗憾\n") && missedText.endsWith("期3000步达标赛未达标"));
        assertEquals("报名下一期", text(missed, R.id.successEnsureBtn));
        // signing up by video reloads the race info, whose results bring the 10000-step one back
        click(missed.findViewById(R.id.successEnsureBtn));
        click(awaitDialog(ApplySuccessDialog.class).findViewById(R.id.successEnsureBtn));

        // The 10000-step result appears only after the sign-up reload, not together with the first
        // one.
        Dialog reached = awaitDialog(CompetitionResultDialog.class);
        String reachedText = text(reached, R.id.competitionResultText);
        assertTrue(reachedText, reachedText.startsWith("恭喜您\n") && reachedText.endsWith("期10000步达标赛已达标\n500奖励金已发放到账户"));
        // The user started at 0 and the video sign-up took nothing, so the balance of 500 is
        // exactly the reward.
        assertEquals(500, Backend.coins(token));
        // the 3000-step result, listed again, is not shown twice on one day
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CompetitionResultDialog).count());
    }

    @Test
    public void recordListLoadsMoreAndRefreshes() throws Exception {
        String token = Backend.newUser(0);
        CoinStats.token = token;
        ReachGoalActivity page = openRace();
        click(page.findViewById(R.id.reachStandardRecord));
        Intent intent = shadowOf(page).getNextStartedActivity();
        CompetitionResultActivity records = Robolectric.buildActivity(CompetitionResultActivity.class, intent).setup().get();
        // No sign-up exists yet, so the record page first shows its empty layout.
        await(() -> records.findViewById(R.id.layoutWhenNotOpen).getVisibility() == View.VISIBLE);

        // Tomorrow's race id is read from the raw JSON of page.api and signed up through the same
        // API, outside the UI, so the refresh has exactly one record to list.
        int tomorrow = new JSONObject(page.api.getChampionInfo(token, 0, 1, "").execute().body().string())
                .getJSONObject("data").getJSONObject("tomorrow").getInt("id");
        page.api.signUpChampion(token, tomorrow, 1, "").execute();
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        RecyclerView list = records.findViewById(R.id.recordRecyclerView);
        // autoRefresh reloads page 1; the list then holds the one sign-up, and signupCount reads
        // 1.
        refresh.autoRefresh();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("1", text(records, R.id.signupCount));
        assertEquals(View.GONE, records.findViewById(R.id.layoutWhenNotOpen).getVisibility());

        // a page short of 20 ends the list: load-more asks for no further page
        refresh.autoLoadMore();
        assertEquals(1, records.currentFlag);
        // with more announced, load-more asks for page 2, which the stand-in has empty
        records.hasMore = true;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoLoadMore();
        assertEquals(2, records.currentFlag);
        // The empty page 2 sets hasMore back to false and leaves the single row in place.
        await(() -> !records.hasMore);
        assertEquals(1, list.getAdapter().getItemCount());

        // refresh goes back to page 1 and replaces the rows
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // autoRefresh returns whether a refresh actually started, so asserting true shows the
        // earlier load no longer blocks it.
        assertTrue(refresh.autoRefresh());
        assertEquals(1, records.currentFlag);
        await(() -> !records.hasMore);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
