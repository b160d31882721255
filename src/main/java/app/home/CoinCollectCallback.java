/*
 * Handles the server reply to a coin-collection request sent from the home page. Success and
 * ordinary failure both begin by releasing the page's signLock. On success it adds the collected
 * coins to the shared CoinStats total, refreshes the page's coin text and sign-in info, and then,
 * unless the hosting activity is finishing, increases the page's sign-day count and shows a
 * check-in dialog. Dismissing that dialog may prompt the user to pin the coin widget. The dialog's
 * result callback starts a reward video for the same task.
 */
package app.home;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.priroto.walkerpal.MainActivity;
import com.priroto.walkerpal.widget.WalkCoinCollectWidget;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import app.checkin.CheckInfo;
import app.checkin.ads.CheckInAlertDialog;
import app.net.api.NamedApiCallback;
import app.support.CoinStats;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.ResponseBody;
import retrofit2.Call;

public final class CoinCollectCallback extends NamedApiCallback {

    /**
     * The home page whose lock, coin text, sign-in state and sign-day counter this callback
     * updates.
     */
    public final HomeFragment page;

    /**
     * Check-in details of this request: its coins feed the total, and its task id, task type and
     * double-coin flag go to the dialog and the reward video.
     */
    public final CheckInfo info;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        }
        if (throwable == null) {
            Intrinsics.checkNotNullParameter(throwable, "throwable");
            throw null;
        }
        // The lock is released before delegating, so a failed request does not leave it held and
        // block a later collection.
        this.page.signLock.unlock();
        super.onFailure(call, throwable);
    }

    @Override
    public void onSuccess(Object data) {
        if (data == null) {
            Intrinsics.checkNotNullParameter(data, "data");
            throw null;
        }
        this.page.signLock.unlock();
        // The local total is added to, not replaced from the reply. For example, a total of 1000
        // with info.coins of 30 becomes 1030 before loadSignInfo reloads the sign-in state.
        CoinStats.coins += this.info.coins;
        HomeFragment.refreshCoinsText(this.page);
        this.page.loadSignInfo();
        // If the activity is finishing, no dialog is built and signDays is not incremented either.
        if (!HomeFragment.getActivity(this.page).isFinishing()) {
            Object adView = CheckInAlertDialog.Companion.getAdView();
            MainActivity activity = HomeFragment.getActivity(this.page);
            CheckInfo checkInfo = this.info;
            HomeFragment page = this.page;
            // The counter is incremented before it is read, so the dialog receives the new count:
            // a stored 3 is shown as 4.
            page.signDays++;
            int signDays = page.signDays;
            CheckInAlertDialog dialog = new CheckInAlertDialog(
                    activity, checkInfo, signDays, checkInfo.doubleCoinsEnable);
            dialog.setOwnerActivity(HomeFragment.getActivity(this.page));
            // Runs when the dialog closes. Pinning a widget through AppWidgetManager needs API
            // level 26, which is why the version check sits beside the stored need-show flag.
            dialog.dismissCallback = new Function0() {
                @Override
                public Object invoke() {
                    MMKV mmkv = MMKV.defaultMMKV();
                    WalkCoinCollectWidget.Companion.getNeedShowDialogKey();
                    if (mmkv.getBoolean("MMKV_KEY_NEED_SHOW_WIDGET_DIALOG", false) && Build.VERSION.SDK_INT >= 26) {
                        HomeFragment homePage = CoinCollectCallback.this.page;
                        MainActivity mainActivity = homePage.activity;
                        if (mainActivity == null) {
                            // activity is a late-initialised property, so reading it before it is
                            // set throws instead of yielding null.
                            Intrinsics.throwUninitializedPropertyAccessException("activity");
                            throw null;
                        }
                        MobclickAgent.onEvent(mainActivity, "widget_prompt", "pageview");
                        Activity activityContext = homePage.activity;
                        if (activityContext == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("activity");
                            throw null;
                        }
                        AppWidgetManager appWidgetManager = activityContext.getSystemService(AppWidgetManager.class);
                        MainActivity componentActivity = homePage.activity;
                        if (componentActivity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("activity");
                            throw null;
                        }
                        ComponentName componentName = new ComponentName(componentActivity, WalkCoinCollectWidget.class);
                        Intrinsics.checkNotNullExpressionValue(appWidgetManager, "mAppWidgetManager");
                        // Pinning is requested only when the launcher supports it. The broadcast
                        // with the success action is the callback the system sends once the widget
                        // is pinned.
                        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                            Intent intent = new Intent("com.walkpay.widget.success.CALLBACK");
                            appWidgetManager.requestPinAppWidget(componentName, null, PendingIntent.getBroadcast(homePage.getContext(), 0, intent, 1073741824));
                        }

                        // Both flags are written whether or not pinning was supported, so the
                        // prompt does not repeat until the need-show flag is set to true again.
                        MMKV mmkvHasShown = MMKV.defaultMMKV();
                        WalkCoinCollectWidget.Companion.getHasShowDialogKey();
                        mmkvHasShown.putBoolean("MMKV_HAS_SHOW_WIDGET_DIALOG", true);
                        MMKV mmkvNeedShow = MMKV.defaultMMKV();
                        WalkCoinCollectWidget.Companion.getNeedShowDialogKey();
                        mmkvNeedShow.putBoolean("MMKV_KEY_NEED_SHOW_WIDGET_DIALOG", false);
                    }
                    return Unit.INSTANCE;
                }
            };
            // Only the event id is used here. It is forwarded with the task id and type so that
            // the reward video is tied to this check-in.
            dialog.resultCallback = new Function2() {
                @Override
                public Object invoke(Object count, Object eventName) {
                    ((Number) count).intValue();
                    String eventId = (String) eventName;
                    // A null event id throws here, and no video is started.
                    if (eventId == null) {
                        Intrinsics.checkNotNullParameter(eventId, "eventId");
                        throw null;
                    }
                    HomeFragment page = CoinCollectCallback.this.page;
                    CheckInfo info = CoinCollectCallback.this.info;
                    page.showRewardVideo(info.taskId, info.taskType, null, null, info, eventId);
                    return Unit.INSTANCE;
                }
            };
            dialog.show();
        }
    }

    /**
     * requestName is handed to NamedApiCallback; page and info are kept for use by both reply
     * paths.
     */
    public CoinCollectCallback(HomeFragment page, CheckInfo info, String requestName) {
        super(requestName);
        this.page = page;
        this.info = info;
    }
}
