/*
 * Runs HomeFragment inside MainActivity against Backend and checks both the screen and the coins
 * the server then holds. It covers steps and balance, the daily check-in with its widget prompt,
 * step-coin claims and doubling, coin bubbles and their daily limit, the hot-activity row, the
 * task list logged in and out, and the new-user red packet. setUp fixes the shared state the
 * fragment reads on start, and tests call logIn and config before host. await covers work off the
 * main thread; idle and idleFor cover posted or delayed UI work.
 */
package app.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Await.await;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.checkin.ads.CheckInAlertDialog;
import app.checkin.ads.CoinSuccessAlert;
import app.checkin.ads.CoinsLimitDialog;
import app.checkin.ads.GetCoinSuccessAlert;
import app.checkin.ads.RedPacketAlertDialog;
import app.checkin.ads.RedPacketGotDialog;
import app.checkin.ads.WxShareDialog;
import app.config.ConfigManager;
import app.steps.StepCounter;
import app.support.CoinStats;
import backend.Backend;

import com.iBookStar.views.YmConfig;
import com.priroto.walkerpal.MainActivity;
import com.priroto.walkerpal.R;
import com.priroto.walkerpal.modules.goal.ReachGoalActivity;
import com.priroto.walkerpal.modules.login.LoginPathChooseActivity;
import com.priroto.walkerpal.modules.login.PhoneNumOperationActivity;
import com.priroto.walkerpal.modules.luckydraw.LuckyDrawActivity;
import com.priroto.walkerpal.modules.me.EarnStrategyActivity;
import com.priroto.walkerpal.modules.me.InviteCodeActivity;
import com.priroto.walkerpal.modules.tigermachine.TigerMachineActivity;
import com.priroto.walkerpal.modules.withdraw.WithdrawActivity;
import com.priroto.walkerpal.widget.WalkCoinCollectWidget;
import com.tencent.mmkv.MMKV;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab's jobs, with HomeFragment hosted in MainActivity and its calls answered by the
 * backend stand-in: what the screen shows and what the account then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Keys set through config(); resetConfig sets each back so the value does not carry into the
     * next test.
     */
    private final List<String> configured = new ArrayList<>();
    private MainActivity activity;
    private HomeFragment home;
    private String token;

    @Before
    public void setUp() {
        // Logged out unless the test calls logIn.
        CoinStats.token = null;
        // The privacy policy was agreed on an earlier start
        MMKV.defaultMMKV().putBoolean("MMKV_HAS_AGREED_POLICY", true);
        // The task list is static on the companion and would otherwise keep rows from an earlier
        // test. The waits for 16 tasks rely on it starting empty.
        HomeFragment.Companion.getTaskList().clear();
        // A device seen before today: the server adds no new-user steps, so the steps are ours
        MMKV.defaultMMKV().putInt("MMKV_KEY_NEW_USER_DEFAULT_STEP_COUNT_SHOW_DAY", Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 28 + 1);
        // The framework's clock (DateUtils.isToday) reads the date the app's own code stamps
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Runs what earlier start-up code left on the main looper before the steps are set.
        shadowOf(getMainLooper()).idle();
        // 3000 steps is the base for every test unless it overrides it, as the limit test does
        // with 5000.
        StepCounter.INSTANCE.setRefreshedSteps(3000);
    }

    @After
    public void resetConfig() throws Exception {
        for (String key : configured) {
            // Each key is set to 0 rather than removed.
            Backend.setConfig("config_1.json", key, 0);
        }
    }

    private void logIn(int coins) {
        // Backend creates an account holding the given coins. The token goes to CoinStats, so the
        // fragment's requests act on that account.
        token = Backend.newUser(coins);
        CoinStats.token = token;
    }

    /** A config value as the config host serves it, fetched the app's way. */
    private void config(String key, int value) throws Exception {
        configured.add(key);
        Backend.setConfig("config_1.json", key, value);
        // Fetched with the app's own download, then polled until the parsed value matches; -1
        // stands for a key not read yet.
        ConfigManager.INSTANCE.downloadConfig(RuntimeEnvironment.getApplication());
        await(() -> ConfigManager.INSTANCE.getInt(key, -1) == value);
    }

    /** The home tab of the main screen (while the first tab holds a placeholder, one over it). */
    private void host() {
        // If one of the activity's tabs is already a HomeFragment, that one is used; otherwise a
        // new one is added over the content.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeFragment) {
                home = (HomeFragment) tab;
            }
        }
        if (home == null) {
            home = new HomeFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        }
    }

    /** Lets a request that changes nothing on screen come back. */
    private static void settle() throws InterruptedException {
        // Waits about half a second in 10 ms steps, idling the looper each time, for a reply that
        // leaves nothing on screen to await.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static void idleFor(long millis) {
        // Moves the looper clock forward by the given time, running delayed UI work such as the
        // close button's unlock.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for a dialog of the type to show and returns it. */
    private static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
        // Checks isShowing as well as the type, since the latest dialog may be of the right type
        // but already dismissed.
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private <T extends View> T view(int id) {
        return home.requireView().findViewById(id);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The row of the task list that shows the task. */
    private View taskRow(TaskType type) {
        // Positions come from the static task list, so it must match the adapter's order. The row
        // must also be laid out, or findViewHolderForAdapterPosition returns null.
        RecyclerView list = view(R.id.taskRecyclerView);
        for (int i = 0; i < HomeFragment.Companion.getTaskList().size(); i++) {
            if (HomeFragment.Companion.getTaskList().get(i).id == type) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(type + " not listed");
    }

    /** A finger's tap at the centre of the view, scrolled into sight, dispatched to the window. */
    private void tap(View view) {
        // Asks the parents to scroll the view into sight, since a touch at off-screen coordinates
        // would not reach it.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a view 200 wide and 80 high at (40, 900) in the window, the tap lands at (140, 940).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // Sent through the decor view so hit-testing and every touch handler on the way run,
        // unlike performClick, which calls the listener directly.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Removes the next recorded start from the queue, so successive calls check starts in the
        // order they happened.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertStarted(Class<?> screen) {
        Intent intent = nextStarted();
        assertNotNull(screen.getSimpleName() + " not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void stepsBalanceAndTheDailyCheckInWithItsWidgetPrompt() throws Exception {
        logIn(1234);
        MMKV.defaultMMKV().putBoolean("MMKV_KEY_NEED_SHOW_WIDGET_DIALOG", true);
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).setRequestPinAppWidgetSupported(true);
        host();

        assertEquals("3000 步", text(R.id.todayStepCount));
        assertEquals(50, ((ProgressBar) view(R.id.walkProgressView)).getProgress());
        // The sign-in of the day runs by itself, then the alert shows it
        CheckInAlertDialog checkIn = dialog(CheckInAlertDialog.class);
        // The first check-in day pays 28, so the account goes from 1234 to 1262 on the server and
        // then on screen.
        assertEquals("已签到1天, 获得28金币", text(checkIn, R.id.getMoney));
        assertEquals(1234 + 28, Backend.coins(token));
        await(() -> "1262".equals(text(R.id.currentCoinsTextView)));

        Button close = checkIn.findViewById(R.id.closeButton);
        // The close button stays locked for its first 3 seconds and unlocks once the looper clock
        // has moved that far.
        assertFalse(close.isClickable());
        idleFor(3000);
        assertTrue(close.isClickable());
        // Closing while the widget flag is set and pinning is supported leads to one pinned widget
        // id, and the flag is cleared.
        close.performClick();
        assertFalse(checkIn.isShowing());
        ComponentName widget = new ComponentName(activity, WalkCoinCollectWidget.class);
        assertEquals(1, AppWidgetManager.getInstance(activity).getAppWidgetIds(widget).length);
        assertFalse(MMKV.defaultMMKV().getBoolean("MMKV_KEY_NEED_SHOW_WIDGET_DIALOG", true));
    }

    @Test
    public void mainButtonClaimsTheStepCoinsThenAVideoDoublesThem() throws Exception {
        logIn(0);
        host();
        // The check-in alert opens each time a logged-in user hosts the tab, so it is dismissed to
        // reach the screen.
        dialog(CheckInAlertDialog.class).dismiss();
        // Waits for the main button to show the awaited label before clicking it.
        await(() -> "领取金币".equals(text(R.id.mainButton)));
        int before = Backend.coins(token);

        view(R.id.mainButton).performClick();
        GetCoinSuccessAlert got = dialog(GetCoinSuccessAlert.class);
        // 3000 steps pay 300 here and 5000 pay 500 in the limit test, one coin per ten steps in
        // both.
        assertEquals("300金币", text(got, R.id.getMoney));
        assertEquals(before + 300, Backend.coins(token));
        await(() -> "继续加油".equals(text(R.id.mainButton)));

        // Doubling pays the same 300 again, taking the account to before + 600, and the balance
        // text follows.
        got.findViewById(R.id.doubleCoinButton).performClick();
        CoinSuccessAlert doubled = dialog(CoinSuccessAlert.class);
        assertEquals(before + 600, Backend.coins(token));
        assertEquals(String.valueOf(before + 600), text(R.id.currentCoinsTextView));
        assertTrue(text(doubled, R.id.getMoney).endsWith("300金币"));
    }

    @Test
    public void stepsPastTheLimitAskForAVideoFirst() throws Exception {
        logIn(0);
        StepCounter.INSTANCE.setRefreshedSteps(5000);
        host();
        dialog(CheckInAlertDialog.class).dismiss();
        await(() -> "领取金币".equals(text(R.id.mainButton)));
        int before = Backend.coins(token);

        view(R.id.mainButton).performClick();
        // With 5000 steps the claim stops at the limit dialog and adds nothing; confirming it then
        // pays the 500.
        CoinsLimitDialog limit = dialog(CoinsLimitDialog.class);
        assertEquals("看视频兑换500金币", text(limit, R.id.confirmButton));
        assertEquals(before, Backend.coins(token));

        limit.findViewById(R.id.confirmButton).performClick();
        dialog(GetCoinSuccessAlert.class);
        assertEquals(before + 500, Backend.coins(token));
    }

    @Test
    public void coinBubblesClaimUpToTheDailyLimitAndNotTwice() throws Exception {
        logIn(0);
        host();
        dialog(CheckInAlertDialog.class).dismiss();
        TextView bubble = view(R.id.coinLeftTop);
        // Waits until the bubble is visible and tagged; its text is the amount a claim should add.
        await(() -> bubble.getVisibility() == View.VISIBLE && bubble.getTag() != null);
        int coins = Integer.parseInt(bubble.getText().toString());
        int before = Backend.coins(token);

        bubble.performClick();
        CoinSuccessAlert got = dialog(CoinSuccessAlert.class);
        assertTrue(text(got, R.id.getMoney).endsWith(coins + "金币"));
        assertEquals(before + coins, Backend.coins(token));
        // The claimed amount is added to today's running total in the default MMKV, and the bubble
        // hides.
        assertEquals(coins, MMKV.defaultMMKV().getInt("MMKV_TODAY_GOT_RANDOM_COINS", 0));
        assertEquals(View.GONE, bubble.getVisibility());

        // Past random_coins_limit (200) for today: the limit dialog, no claim
        MMKV.defaultMMKV().putInt("MMKV_TODAY_GOT_RANDOM_COINS", 200);
        // With today's total set to the 200 limit, the next bubble opens the limit dialog and the
        // balance stays the same.
        got.dismiss();
        view(R.id.coinLeftBottom).performClick();
        dialog(CoinsLimitDialog.class).dismiss();
        assertEquals(before + coins, Backend.coins(token));

        // A bubble claimed elsewhere meanwhile: the server refuses, nothing is added
        MMKV.defaultMMKV().putInt("MMKV_TODAY_GOT_RANDOM_COINS", 0);
        // Claims through the fragment's own balance API, outside the UI, before the tap on the
        // bubble.
        home.balanceApi.fetchTaskCoin(token, 37, 3, 0, null, 3, "another device").execute();
        int claimedElsewhere = Backend.coins(token);
        view(R.id.coinRightBottom).performClick();
        settle();
        // The refused claim adds nothing, and the latest dialog is still of the limit type, so no
        // success alert opened.
        assertEquals(claimedElsewhere, Backend.coins(token));
        assertEquals(CoinsLimitDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void hotActivitiesOpenTheirScreensAndTheCheckInCellDoublesByVideo() throws Exception {
        // Each value places one hot activity; once the configs are fetched, four cells appear in
        // that order.
        config("hotspots_walkrace", 1);
        config("hotspots_tiger", 2);
        config("hotspots_100yuan", 3);
        config("hotspots_checkin", 4);
        logIn(0);
        host();
        dialog(CheckInAlertDialog.class).dismiss();
        RecyclerView row = view(R.id.activityRecyclerView);
        // Waits for all four cells and for the fourth cell's title before clicking.
        await(() -> row.getChildCount() == 4 && "金币翻倍".equals(((TextView) row.getChildAt(3).findViewById(R.id.activityTitle)).getText().toString()));
        assertEquals("达标赛", ((TextView) row.getChildAt(0).findViewById(R.id.activityTitle)).getText().toString());

        row.getChildAt(0).performClick();
        assertStarted(ReachGoalActivity.class);
        row.getChildAt(1).performClick();
        assertStarted(TigerMachineActivity.class);
        row.getChildAt(2).performClick();
        assertStarted(LuckyDrawActivity.class);

        int before = Backend.coins(token);
        // The check-in cell pays another 28 through doubling, after which its title changes.
        row.getChildAt(3).performClick();
        GetCoinSuccessAlert doubled = dialog(GetCoinSuccessAlert.class);
        assertEquals("翻倍成功", text(doubled, R.id.getCoinTitle));
        assertEquals(before + 28, Backend.coins(token));
        await(() -> "已签到".equals(((TextView) row.getChildAt(3).findViewById(R.id.activityTitle)).getText().toString()));
    }

    @Test
    public void loggedOutTheTabShowsTheNewUserListAndAsksToLogIn() throws Exception {
        // No logIn, so the token stays null.
        host();
        assertEquals("请登录", text(R.id.mainButton));
        // Logged out, the bubble shows 12.
        assertEquals("12", text(R.id.coinLeftTop));
        // The server returns sixteen tasks; the first is the new-user red packet and the last is
        // resident.
        await(() -> HomeFragment.Companion.getTaskList().size() == 16);
        // In the order the server gives, resident games open without a login
        assertEquals(TaskType.NEWER_RED_PAPER, HomeFragment.Companion.getTaskList().get(0).id);
        assertEquals(TaskStatus.RESIDENT, HomeFragment.Companion.getTaskList().get(15).status);
        // A tap on the row's button runs the row's task
        tap(taskRow(TaskType.LUCKY_DRAW).findViewById(R.id.button));
        // A resident task starts its screen without a login, and the tap goes through the window
        // to the row's button.
        assertStarted(LuckyDrawActivity.class);

        // Here a task that needs an account, the main button and a bubble each start the login
        // screen instead, and no dialog opens along the way.
        taskRow(TaskType.VIDEO_AD).performClick();
        assertStarted(LoginPathChooseActivity.class);
        view(R.id.mainButton).performClick();
        assertStarted(LoginPathChooseActivity.class);
        view(R.id.coinRightTop).performClick();
        assertStarted(LoginPathChooseActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        // The strategy and withdraw screens open while logged out.
        view(R.id.earnMoneyStrategyTextView).performClick();
        assertStarted(EarnStrategyActivity.class);
        view(R.id.withdrawClickView).performClick();
        assertStarted(WithdrawActivity.class);
    }

    @Test
    public void tasksActByTheirStatus() throws Exception {
        logIn(0);
        host();
        dialog(CheckInAlertDialog.class).dismiss();
        await(() -> HomeFragment.Companion.getTaskList().size() == 16);
        int before = Backend.coins(token);

        // The bind-phone task opens the phone screen with the bind extra set to true.
        taskRow(TaskType.BIND_PHONE).performClick();
        Intent bindPhone = nextStarted();
        assertEquals(PhoneNumOperationActivity.class.getName(), bindPhone.getComponent().getClassName());
        assertTrue(bindPhone.getBooleanExtra("EXTRA_BIND_PHONE_NUM", false));
        taskRow(TaskType.INPUT_INVITE_CODE).performClick();
        assertStarted(InviteCodeActivity.class);

        // 3000 steps: the 2000-step task can be claimed, the 6000-step one waits
        assertEquals(TaskStatus.WAITING_TODO, HomeFragment.Companion.getTaskList().stream().filter(t -> t.id == TaskType.STEPS_6000).findFirst().get().status);
        // The 2000-step task pays 20 and the video task 200; share, read and the blockade task pay
        // 100 each. That gives the running totals 20, 220, 320, 420 and 520.
        taskRow(TaskType.STEPS_2000).performClick();
        dialog(GetCoinSuccessAlert.class).dismiss();
        assertEquals(before + 20, Backend.coins(token));

        taskRow(TaskType.VIDEO_AD).performClick();
        dialog(GetCoinSuccessAlert.class).dismiss();
        assertEquals(before + 220, Backend.coins(token));

        taskRow(TaskType.SHARE_TO_FRIEND).performClick();
        WxShareDialog share = dialog(WxShareDialog.class);
        // The paste button in the share dialog completes the share task.
        share.findViewById(R.id.pasteButton).performClick();
        dialog(GetCoinSuccessAlert.class).dismiss();
        assertEquals(before + 320, Backend.coins(token));

        taskRow(TaskType.READ_NOVEL).performClick();
        // Reading opens an empty page id, and the reward alert comes after one second of looper
        // time.
        assertEquals("", YmConfig.openedPage());
        idleFor(1000);
        dialog(GetCoinSuccessAlert.class).dismiss();
        assertEquals(before + 420, Backend.coins(token));

        taskRow(TaskType.NOVEL_BREAK_BLOCKADE).performClick();
        assertTrue(YmConfig.openedPage().contains("sdktype%3Dymtask"));
        // Finishing the task shows a toast and then the reward alert, and the read-novel task
        // moves to DONE_ENTRY.
        YmConfig.finishTask();
        assertEquals("闯关任务已完成", ShadowToast.getTextOfLatestToast());
        dialog(GetCoinSuccessAlert.class);
        assertEquals(before + 520, Backend.coins(token));
        await(() -> HomeFragment.Companion.getTaskList().stream().filter(t -> t.id == TaskType.READ_NOVEL).findFirst().get().status == TaskStatus.DONE_ENTRY);
    }

    @Test
    public void newUserRedPacketIsClaimedBeforeTheCheckIn() throws Exception {
        // Turns on the red packet alert, which opens before the check-in alert.
        config("redpocket_alert_enable", 1);
        logIn(0);
        host();
        // Runs the tasks due now without moving the clock.
        idleFor(0);
        RedPacketAlertDialog packet = dialog(RedPacketAlertDialog.class);
        assertEquals(0, Backend.coins(token));

        packet.findViewById(R.id.confirmButton).performClick();
        RedPacketGotDialog got = dialog(RedPacketGotDialog.class);
        assertEquals("0.5", text(got, R.id.getMoney));
        // Confirming credits 5000 coins, which the dialog shows as 0.5.
        assertEquals(5000, Backend.coins(token));

        got.findViewById(R.id.confirmButton).performClick();
        dialog(CheckInAlertDialog.class);
        // The check-in that follows adds 28 to the 5000.
        assertEquals(5028, Backend.coins(token));
    }
}
