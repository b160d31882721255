/*
 * Runs the launch screen. onCreate records the launch and picks a splash ad placement from the
 * time since first launch. It then starts the ad load and a task-info request, and arms a 3-second
 * timeout message. Leaving the screen goes through navigateToHome. That method opens the main
 * screen, or the login chooser for a new user who is not logged in when the config asks for login
 * first, and then finishes. The fields adRequested, inBackground and wasStopped are shared by the
 * lifecycle callbacks, the back key and the handler, and they decide which of these may navigate.
 */
package com.priroto.walkerpal;

import common.util.StringUtils;
import app.walk.BaseActivity;
import app.walk.ImageTaskCallback;
import app.walk.PrimaryTaskCallback;
import app.walk.SplashAdListener;
import app.ads.UserSegmentAds;
import app.ad.splash.SplashAdManager;
import app.config.ConfigManager;
import app.net.api.NamedApiCallback;
import app.net.api.SignatureInterceptor;
import app.net.api.TaskApi;
import app.support.AppFlags;
import app.support.AppMarketHelper;
import app.support.ClearTopIntent;
import app.support.CoinStats;
import app.walk.core.support.MessageHandler;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.priroto.walkerpal.modules.login.LoginPathChooseActivity;
import com.priroto.walkerpal.widget.WalkCoinCollectWidget;
import com.priroto.walkmoney.R;
import com.sigmob.windad.common.SharedPreferencesUtil;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import helper.DialogFactory;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import java.util.Objects;

import java.util.HashMap;

/**
 * Messages posted to handler come back to this activity through handleMessage.
 */
public final class SplashActivity extends BaseActivity implements MessageHandler.Callback {
    /**
     * Read from the "user" preferences in onCreate. 0 means the new-user login redirect has not
     * happened yet, and navigateToHome writes -1 when it takes that redirect.
     */
    public int showLoginFlag;
    /**
     * Set by onStop and never cleared, so every onStart after a stop navigates on at once.
     */
    public boolean wasStopped;
    /**
     * Set just before the splash ad load. While it is true, neither the timeout message nor the
     * back key navigates.
     */
    public boolean adRequested;
    public final MessageHandler handler = new MessageHandler(this);
    /**
     * True from onStop until the next onStart. navigateToHome returns without doing anything while
     * it is set.
     */
    public boolean inBackground;
    /**
     * Lazily created map from view id to the view found for it. It is filled by findCachedView.
     */
    public HashMap viewCache;
    public final TaskApi taskApi;

    /**
     * Builds the Retrofit client used for the task-info calls. Every request passes through
     * SignatureInterceptor, and relative paths resolve against the fixed base URL.
     */
    public SplashActivity() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        SignatureInterceptor interceptor = SignatureInterceptor.INSTANCE;
        clientBuilder.addInterceptor(interceptor);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        OkHttpClient client = clientBuilder.build();
        Objects.requireNonNull(client, "client == null");
        Objects.requireNonNull(client, "factory == null");
        retrofitBuilder.client(client);
        retrofitBuilder.baseUrl("https://api.stepcount.example/");
        Retrofit retrofit = retrofitBuilder.build();
        Intrinsics.checkExpressionValueIsNotNull(retrofit, "Retrofit.Builder().clien\u2026stepcount.example/\").build()");
        taskApi = retrofit.create(TaskApi.class);
    }

    /**
     * Leaves the splash screen at most once per visible period. It starts a clear-top intent,
     * empties the container layout, then finishes this activity.
     */
    public final void navigateToHome() {
        if (this.inBackground) {
            return;
        }
        ClearTopIntent clearTopIntent;
        String newUser = "NewUser";
        // The new-user login redirect is only considered when config "login_before_home" is
        // exactly 1 and the user is not logged in. A missing key gives -1, which skips it.
        if (ConfigManager.INSTANCE.getInt("login_before_home", -1) == 1 && !CoinStats.LoginState.isLoggedIn()) {
            // If no first-launch time is stored, the default is now, so the elapsed time is about
            // 0 and the user counts as NewUser.
            long firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis());
            int newUserDays = ConfigManager.INSTANCE.getInt("new_user_days_count", 7);
            int middleUserDays = ConfigManager.INSTANCE.getInt("middle_user_days_count", 14);
            String userSegment = System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(newUserDays, 24, 60, 60) * 1000L ? newUser : System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(middleUserDays, 24, 60, 60) * 1000L ? "MiddleUser" : "OldUser";
            // Only a NewUser whose stored flag is still 0 is redirected. MiddleUser, OldUser and
            // repeat visits fall through to the main screen.
            if (Intrinsics.areEqual((Object) userSegment, (Object) newUser) && this.showLoginFlag == 0) {
                // Marks the redirect as used with a synchronous commit, so a later launch reads -1
                // and goes straight to the main screen.
                SharedPreferencesUtil.getSharedPreferences(this, "user").edit().putInt("showLoginFlag", -1).commit();
                if (CoinStats.LoginState.isLoggedIn()) {
                    clearTopIntent = new ClearTopIntent(this, MainActivity.class);
                } else {
                    clearTopIntent = new ClearTopIntent(this, LoginPathChooseActivity.class);
                }
                startActivity(clearTopIntent);
                ((FrameLayout) findCachedView(com.priroto.walkerpal.R.id.container)).removeAllViews();
                finish();
                return;
            }
        }
        // Default path, taken when the login gate or the new-user check does not apply.
        startActivity(new ClearTopIntent(this, MainActivity.class));
        ((FrameLayout) findCachedView(com.priroto.walkerpal.R.id.container)).removeAllViews();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        String middleUser = "MiddleUser";
        String oldPlacement = "AD_PLACEMENT_SPLASH_OLD";
        String newPlacement = "AD_PLACEMENT_SPLASH_NEW";
        super.onCreate(bundle);
        if (AppFlags.flag) {
            Log.i("ActivityLog", "SplashActivity--->onCreate");
        }
        setContentView((int) R.layout.activity_splash);
        AppMarketHelper.getInstance(this);
        SharedPreferences sharedPreferences = SharedPreferencesUtil.getSharedPreferences(this, "user");
        String loginFlagKey = "showLoginFlag";
        this.showLoginFlag = sharedPreferences.getInt(loginFlagKey, 0);
        if (getIntent().hasExtra("EXTRA_ONGOING_NOTIFICATION_CLICKED")) {
            MobclickAgent.onEvent(this, "OngoingNotification", "Clicked");
        } else if (getIntent().hasExtra("EXTRA_STEPS_INC_NOTIFICATION_CLICKED")) {
            MobclickAgent.onEvent(this, "StepsIncNotification", "Clicked");
        } else if (getIntent().hasExtra("EXTRA_ALARM_NOTIFICATION_CLICKED")) {
            MobclickAgent.onEvent(this, "AlarmNotification", "Clicked");
        }
        // Timeout of 3000 ms with what = 1000. handleMessage only acts on it if no ad has been
        // requested by then.
        this.handler.sendEmptyMessageDelayed(1000, 3000);
        MMKV mmkv = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2);
        String userSegment;
        // On the very first launch this key is not written until later in this method, so the
        // default of now makes the first launch NewUser.
        long firstLaunchTime = mmkv.getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis());
        int newUserDays = ConfigManager.INSTANCE.getInt("new_user_days_count", 7);
        int middleUserDays = ConfigManager.INSTANCE.getInt("middle_user_days_count", 14);
        if (System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(newUserDays, 24, 60, 60) * 1000L) {
            userSegment = "NewUser";
        } else if (System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(middleUserDays, 24, 60, 60) * 1000L) {
            userSegment = middleUser;
        } else {
            userSegment = "OldUser";
        }
        String adLogTag = "SplashAdLog";
        // Splash ad placement for the user's segment; anything unknown falls back to the old-user placement
        String placement = oldPlacement;
        // The hash cases are each guarded by equals(), so a hash match on another string leaves
        // the old-user default unchanged.
        switch (userSegment.hashCode()) {
            case -785067669:
                if (userSegment.equals("NewUser")) {
                    placement = newPlacement;
                    break;
                }
                break;
            case 285293170:
                if (userSegment.equals("OldUser")) {
                    placement = oldPlacement;
                    break;
                }
                break;
            case 1175470880:
                if (userSegment.equals("MiddleUser")) {
                    placement = "AD_PLACEMENT_SPLASH_MIDDLE";
                    break;
                }
                break;
        }
        // Set before loadAd5. Any ad callback then sees the timeout and back-key paths already
        // disabled.
        this.adRequested = true;
        SplashAdManager.INSTANCE.loadAd5(placement, new SplashAdListener(this), this);
        if (AppFlags.flag) {
            Log.i("WPLog", "HomeFragment requestTaskInfo() start");
        }
        Call call;
        NamedApiCallback callback;
        // The logged-in and logged-out cases use different API calls and different callback
        // classes, each named for its request.
        if (CoinStats.LoginState.isLoggedIn()) {
            call = DialogFactory.fetchTaskInfo(this.taskApi, CoinStats.LoginState.getUserId(), null, 2, null);
            callback = new ImageTaskCallback(this, "requestTaskInfo");
        } else {
            call = DialogFactory.fetchNoLoginTaskInfo(this.taskApi, CoinStats.LoginState.getUserId(), null, 2, null);
            callback = new PrimaryTaskCallback(this, "requestNoLoginTaskInfo");
        }
        call.enqueue(callback);
        UserSegmentAds.companion.showSplashAds(this);
        MobclickAgent.onEvent(this, "SplashActivity", "PageViewed");
        if (AppFlags.flag) {
            Log.i(adLogTag, "SplashActivity onCreate() \u91cd\u8981\u4fe1\u606f\uff1a\u9875\u9762\u5c55\u793a\u2014\u2014\u5206\u6bcd");
        }
        MMKV mmkvWithID = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2);
        String firstLaunchKey = "MMKV_FIRST_LAUNCH_APP_TIME";
        // Read with a default of 0 before the write below. On the very first launch it takes the
        // time just written, so the rate check sees an elapsed time of about 0 and stays inside
        // the configured day window.
        long storedLaunchTime = mmkvWithID.getLong(firstLaunchKey, 0);
        if (storedLaunchTime == 0) {
            storedLaunchTime = System.currentTimeMillis();
            mmkvWithID.putLong(firstLaunchKey, storedLaunchTime);
        }
        if (mmkvWithID.getInt("MMKV_FIRST_LAUNCH_APP_VERSION_CODE", 0) == 0) {
            mmkvWithID.putInt("MMKV_FIRST_LAUNCH_APP_VERSION_CODE", 1);
        }
        MMKV defaultMMKV = MMKV.defaultMMKV();
        String launchCountKey = "MMKV_KEY_LAUNCH_TIME_COUNT";
        // Counts every creation of this screen. The first launch brings it to 1.
        defaultMMKV.putInt(launchCountKey, MMKV.defaultMMKV().getInt(launchCountKey, 0) + 1);
        // Rate prompts are only armed inside a window that starts at first launch. With the
        // default of 7 days the limit is 7*24*60*60*1000 = 604,800,000 ms.
        if (System.currentTimeMillis() - storedLaunchTime <= ConfigManager.INSTANCE.getInt("rate_prompt_days", 7) * 24 * 60 * 60 * 1000L) {
            // Fires when the count equals the configured value. With the default of 0 it never
            // fires, because the count is at least 1 after the increment. The HAS_SHOW flag keeps
            // it to one time.
            if (MMKV.defaultMMKV().getInt(launchCountKey, 0) == ConfigManager.INSTANCE.getInt("rate_prompt_times_1", 0) && !MMKV.defaultMMKV().getBoolean("MMKV_KEY_HAS_SHOW_FIRST_EVALUATE_DIALOG", false)) {
                String rateEvent = "RateAlert";
                MMKV.defaultMMKV().putBoolean("MMKV_KEY_NEED_SHOW_EVALUATE_DIALOG", true);
                MMKV.defaultMMKV().putBoolean("MMKV_KEY_HAS_SHOW_FIRST_EVALUATE_DIALOG", true);
                MobclickAgent.onEvent(this, rateEvent, "FirstTime");
            }
            // Checked independently of the first threshold and guarded by its own flag. Both only
            // set the shared NEED_SHOW flag that is read elsewhere.
            if (MMKV.defaultMMKV().getInt(launchCountKey, 0) == ConfigManager.INSTANCE.getInt("rate_prompt_times_2", 0) && !MMKV.defaultMMKV().getBoolean("MMKV_KEY_HAS_SHOW_SECOND_EVALUATE_DIALOG", false)) {
                MMKV.defaultMMKV().putBoolean("MMKV_KEY_NEED_SHOW_EVALUATE_DIALOG", true);
                MMKV.defaultMMKV().putBoolean("MMKV_KEY_HAS_SHOW_SECOND_EVALUATE_DIALOG", true);
                MobclickAgent.onEvent(this, "RateAlert", "SecondTime");
            }
        }
        String calendarCountKey = "MMKV_KEY_CALENDER_LAUNCH_TIME_COUNT";
        // Incremented on every launch, even when the calendar prompt is disabled, so enabling it
        // later compares against the full count.
        MMKV.defaultMMKV().putInt(calendarCountKey, MMKV.defaultMMKV().getInt(calendarCountKey, 0) + 1);
        String calendarEvent = "CalendarAlert";
        // No HAS_SHOW flag guards these two checks. They rely on the count passing each configured
        // value only once.
        if (Build.VERSION.SDK_INT >= 19 && !MMKV.defaultMMKV().getBoolean("MMKV_KEY_HAS_CALENDER_SET_BEFORE", false) && ConfigManager.INSTANCE.getInt("calendar_prompt_enable", 0) == 1) {
            if (MMKV.defaultMMKV().getInt(calendarCountKey, 0) == ConfigManager.INSTANCE.getInt("calendar_prompt_times_1", 0)) {
                MMKV.defaultMMKV().putBoolean("MMKV_KEY_NEED_SHOW_CALENDER_DIALOG", true);
                MobclickAgent.onEvent(this, calendarEvent, "FirstTime");
            }
            if (MMKV.defaultMMKV().getInt(calendarCountKey, 0) == ConfigManager.INSTANCE.getInt("calendar_prompt_times_2", 0)) {
                MMKV.defaultMMKV().putBoolean("MMKV_KEY_NEED_SHOW_CALENDER_DIALOG", true);
                MobclickAgent.onEvent(this, calendarEvent, "SecondTime");
            }
        }
        String widgetCountKey = "MMKV_KEY_WIDGET_LAUNCH_TIME_COUNT";
        MMKV.defaultMMKV().putInt(widgetCountKey, MMKV.defaultMMKV().getInt(widgetCountKey, 0) + 1);
        // All four conditions must hold. With the default "widget_prompt_times" of 0, the count
        // never matches.
        if (Build.VERSION.SDK_INT >= 26 && DialogFactory.isHomeWidgetSupported() && ConfigManager.INSTANCE.getInt("hw_widget_enable", 0) == 1 && MMKV.defaultMMKV().getInt(widgetCountKey, 0) == ConfigManager.INSTANCE.getInt("widget_prompt_times", 0)) {
            MMKV widgetMmkv = MMKV.defaultMMKV();
            WalkCoinCollectWidget.Companion.getHasShowDialogKey();
            // The NEED_SHOW flag is not set again once the widget dialog has been recorded as
            // shown.
            if (!widgetMmkv.getBoolean("MMKV_HAS_SHOW_WIDGET_DIALOG", false)) {
                MMKV widgetMmkvToWrite = MMKV.defaultMMKV();
                WalkCoinCollectWidget.Companion.getNeedShowDialogKey();
                widgetMmkvToWrite.putBoolean("MMKV_KEY_NEED_SHOW_WIDGET_DIALOG", true);
            }
        }
    }

    /**
     * Static entry point that lets other classes trigger navigation for a given splash instance.
     */
    public static final void navigateFromSplash(SplashActivity splashActivity) {
        splashActivity.navigateToHome();
    }

    /**
     * Looks up a view once and then serves it from viewCache. A null result is stored but reads
     * back as a miss, so findViewById runs again on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the timeout is still pending or an ad has been requested. It only
        // navigates after the timer fired without an ad request.
        if (!this.handler.hasMessages(1000) && !this.adRequested) {
            navigateToHome();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.inBackground = false;
        // Returning from the background skips the remaining splash. Pending messages are dropped
        // first so the timeout cannot call navigateToHome a second time.
        if (this.wasStopped) {
            this.handler.removeCallbacksAndMessages(null);
            navigateToHome();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.wasStopped = true;
        this.inBackground = true;
    }

    @Override
    public void handleMessage(Message message) {
        // A null message ends in an exception from checkNotNullParameter.
        if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        } else if (!this.adRequested && message.what == 1000) {
            navigateToHome();
        }
    }
}
