/*
 * Runs the step-race page for two races, 3000 and 10000 steps, switched by a tab bar that sets
 * activityType and reloads. Each load, on every resume and tab change, sends the step count and
 * race type to the server. The reply is rendered by an inline anonymous callback or by
 * CompetitionInfoCallback, and both replace the countdown timers they start and start or stop the
 * sign-up button's pulse. Finished results queue in pendingResults, and showNextAlert pops them
 * one dialog at a time. Ad placements for the page banner and the reward video depend on how many
 * days ago the app was first launched.
 */
package com.priroto.walkerpal.modules.goal;

import app.walk.BaseActivity;
import app.ad.express.ExpressAdManager;
import app.ads.pool.RewardVideoAdManager;
import app.config.ConfigManager;
import app.reachgoal.ReachGoalLambdaF;
import app.reachgoal.LuckyDrawCallback;
import app.reachgoal.ReachGoalOwnerF;
import app.reachgoal.ReachGoalOwnerG;
import app.reachgoal.LuckyDrawOpenCallback;
import app.reachgoal.ReachGoalAdListener;
import app.reachgoal.RewardVideoAdListener;
import app.reachgoal.ReachGoalLambdaG;
import app.competition.dialog.CompetitionResultDialog;
import app.competition.dialog.NoticeDialog;
import app.competition.model.CompetitionInfo;
import app.competition.model.ReachResultInfo;
import app.countdown.CountdownHms;
import app.net.api.ApiCallback;
import app.net.api.ChampionApi;
import app.net.api.MacAddressProvider;
import app.net.api.SignatureInterceptor;
import app.steps.StepCounter;
import app.support.AppFlags;
import app.support.ClearTopIntent;
import app.support.CoinStats.LoginState;
import app.support.dialog.LoginPromptDialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.priroto.walkerpal.R;
import com.priroto.walkerpal.common.view.HorizonalTwoTabBar;
import com.priroto.walkerpal.modules.login.LoginPathChooseActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.LoginPromptAction;

public final class ReachGoalActivity extends BaseActivity implements HorizonalTwoTabBar.BarClickListener {
    /**
     * Holder for start(context), the static entry point that opens this page.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Counts down to the end of today's round; it is replaced on each load and cancelled on a tab
     * change and in onStop.
     */
    public CountdownHms todayTimer;
    /**
     * Counts down to the start of tomorrow's round; a load sets it only when tomorrow shows as
     * signed up.
     */
    public CountdownHms signUpTimer;
    /**
     * Sign-up fees from the response's config; both stay 0 until a load succeeds.
     */
    public int threeThousandCoin;
    public int tenThousandCoin;
    /**
     * Read by updateViewVisibility to choose between the not-open layout and the race content.
     */
    public boolean competitionOpen;
    /**
     * Plays animTabScaleX and animTabScaleY together; onCreate builds it and the info callbacks
     * start or end it.
     */
    public AnimatorSet animatorTabSet;
    public ObjectAnimator animTabScaleX;
    public ObjectAnimator animTabScaleY;
    /**
     * Raw map from view id to the View found for it, created on first use by findViewCached.
     */
    public HashMap viewCache;
    /**
     * Retrofit service for this activity; every request it makes passes through
     * SignatureInterceptor, added to its client in the constructor.
     */
    public final ChampionApi api;
    /**
     * 1 selects the 3000-step race and 2 the 10000-step race; with other values the loaders skip
     * the type-specific texts.
     */
    public int activityType;
    /**
     * FIFO queue of finished results: CompetitionInfoCallback fills it and showNextAlert removes
     * entries from the front.
     */
    public final List<ReachResultInfo> pendingResults;

    public ReachGoalActivity() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(SignatureInterceptor.INSTANCE);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(clientBuilder.build());
        retrofitBuilder.baseUrl("https://api.stepservice.example/");
        Retrofit retrofit = retrofitBuilder.build();
        api = retrofit.create(ChampionApi.class);
        // The page opens on the 3000-step race until onTabSelected changes it.
        activityType = 1;
        pendingResults = new ArrayList<>();
    }

    /**
     * Sends the login token, competition id, race type and MAC address; the reply goes to
     * LuckyDrawCallback, which also receives the race type.
     */
    public static final void requestSignUp(ReachGoalActivity activity, int competitionId, int type) {
        activity.api.signUpChampion(LoginState.INSTANCE.getToken(), competitionId, type,
                MacAddressProvider.INSTANCE.getMacAddress())
                .enqueue(new LuckyDrawCallback(activity, type, "signUpChampion"));
    }

    /**
     * Shows either the not-open placeholder or the scroll content, never both.
     */
    public static final void updateViewVisibility(ReachGoalActivity activity) {
        if (activity.competitionOpen) {
            RelativeLayout notOpenLayout = (RelativeLayout) activity.findViewCached(R.id.layoutWhenNotOpen);
            notOpenLayout.setVisibility(View.GONE);
            NestedScrollView scrollView = (NestedScrollView) activity.findViewCached(R.id.reachScrollView);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout notOpenLayout = (RelativeLayout) activity.findViewCached(R.id.layoutWhenNotOpen);
            notOpenLayout.setVisibility(View.VISIBLE);
            NestedScrollView scrollView = (NestedScrollView) activity.findViewCached(R.id.reachScrollView);
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the race info for the current activityType. Without a login it calls the anonymous
     * endpoint and renders the reply inline; with a login it hands the reply to
     * CompetitionInfoCallback. Both requests send the current total step count.
     */
    public final void loadCompetitionInfo() {
        Call<ResponseBody> call;
        ApiCallback callback;
        if (!LoginState.INSTANCE.isLoggedIn()) {
            // The anonymous request sends the step count, race type and MAC address but no token.
            call = api.getAnonymousChampionInfo(StepCounter.INSTANCE.getTotalSteps(), activityType,
                    MacAddressProvider.INSTANCE.getMacAddress());
            // Renders like CompetitionInfoCallback but never reads the result array, so no alerts
            // are queued, and the sign-up button leads to login in every state.
            callback = new ApiCallback("getCompetitionInfo") {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    super.onFailure(call, throwable);
                    String message = "LuckyDrawFragment requestIsLuckyDrawOpen() onFailure() throwable = "
                            + throwable.getMessage();
                    if (AppFlags.flag) {
                        Log.i("WMLog", message);
                    }
                }

                @Override
                public void onError() {
                    if (AppFlags.flag) {
                        Log.i("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() onNoData()");
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    // Data that is not a JSONObject is ignored and the page keeps its previous
                    // content.
                    JSONObject json = data instanceof JSONObject ? (JSONObject) data : null;
                    if (json != null) {
                        JSONObject config = json.optJSONObject("config");
                        // The fees are read later by the 10000-step button text, the tab step text
                        // and the rules screen.
                        ReachGoalActivity.this.threeThousandCoin = config.optInt("three_thousand_coin");
                        ReachGoalActivity.this.tenThousandCoin = config.optInt("ten_thousand_coin");
                        JSONObject today = json.optJSONObject("today");
                        CompetitionInfo todayInfo = new Gson().fromJson(today.toString(), CompetitionInfo.class);
                        JSONObject tomorrow = json.optJSONObject("tomorrow");
                        CompetitionInfo tomorrowInfo = new Gson().fromJson(tomorrow.toString(), CompetitionInfo.class);
                        TextView coinsCountTv = (TextView) findViewCached(R.id.activityCoinsCountTv);
                        coinsCountTv.setText(String.valueOf(todayInfo.expectCoin));
                        // The old countdown must be cancelled, because a CountDownTimer that is
                        // only dropped keeps ticking alongside the new one.
                        CountDownTimer oldTodayTimer = ReachGoalActivity.this.todayTimer;
                        if (oldTodayTimer != null) {
                            oldTodayTimer.cancel();
                        }
                        // endTime is in seconds and is scaled to milliseconds before the clock is
                        // subtracted; an endTime one hour ahead gives 3,600,000.
                        long todayRemaining = todayInfo.endTime * 1000L - System.currentTimeMillis();
                        TextView timeOverTv = (TextView) findViewCached(R.id.activityTodayTimeOverTv);
                        ReachGoalActivity.this.todayTimer = new CountdownHms(todayRemaining, 41L, timeOverTv, "距离结束还有: ");
                        CountDownTimer newTodayTimer = ReachGoalActivity.this.todayTimer;
                        if (newTodayTimer != null) {
                            newTodayTimer.start();
                        }
                        int type = ReachGoalActivity.this.activityType;
                        if (type != 1) {
                            if (type == 2) {
                                TextView toolbarTitle = (TextView) findViewCached(R.id.toolbarTitle);
                                toolbarTitle.setText("10000步" + todayInfo.day + '期');
                                // Pools above 1,000,000 are shown in units of 10,000 with the 万
                                // suffix, so 2,000,000 shows as 200 of them; exactly 1,000,000 is
                                // shown in full.
                                String prize = todayInfo.totalPrize > 1000000
                                        ? todayInfo.totalPrize / 10000 + "万"
                                        : String.valueOf(todayInfo.totalPrize);
                                String desc = "达标人数: " + todayInfo.reachNumber + "    总奖池: " + prize;
                                SpannableString spannable = new SpannableString(desc);
                                int color = ReachGoalActivity.this.getResources()
                                        .getColor(com.priroto.walkmoney.R.color.white_50);
                                // Indices 0 to 5 cover the four label characters and the colon
                                // before the entrant count; 33 is
                                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                                spannable.setSpan(new ForegroundColorSpan(color), 0, 5, 33);
                                int color1 = ReachGoalActivity.this.getResources()
                                        .getColor(com.priroto.walkmoney.R.color.white_50);
                                // With 128 entrants the last colon is at index 16, so indices 12
                                // to 16 are coloured: the last of the four spaces, the pool label
                                // and the colon.
                                spannable.setSpan(new ForegroundColorSpan(color1), TextUtils.lastIndexOf(spannable, ':') - 4,
                                        TextUtils.lastIndexOf(spannable, ':') + 1, 33);
                                TextView peopleDescTv = (TextView) findViewCached(R.id.activityPeopleDescTv);
                                peopleDescTv.setText(spannable);
                            }
                        } else {
                            TextView toolbarTitle = (TextView) findViewCached(R.id.toolbarTitle);
                            toolbarTitle.setText("3000步" + todayInfo.day + '期');
                            String prize;
                            if (todayInfo.totalPrize > 1000000) {
                                prize = todayInfo.totalPrize / 10000 + "万";
                            } else {
                                prize = String.valueOf(todayInfo.totalPrize);
                            }
                            String desc = "达标人数: " + todayInfo.reachNumber + "    总奖池: " + prize;
                            SpannableString spannable = new SpannableString(desc);
                            int color = ReachGoalActivity.this.getResources()
                                    .getColor(com.priroto.walkmoney.R.color.reach_goal_yellow_text);
                            // The entrant count starts at index 6, after the label, the colon and
                            // a space, and covers its own digits, so 128 colours indices 6 to 8.
                            spannable.setSpan(new ForegroundColorSpan(color), 6,
                                    String.valueOf(todayInfo.reachNumber).length() + 6, 33);
                            int color1 = ReachGoalActivity.this.getResources()
                                    .getColor(com.priroto.walkmoney.R.color.reach_goal_yellow_text);
                            ForegroundColorSpan prizeSpan = new ForegroundColorSpan(color1);
                            int prizeStart = TextUtils.lastIndexOf(spannable, ':') + 2;
                            int colonIndex = TextUtils.lastIndexOf(spannable, ':');
                            // The prize starts two past the last colon; with the colon at 16, a
                            // four-character prize such as 250 with 万 covers 18 to 21, the end of
                            // the text.
                            spannable.setSpan(prizeSpan, prizeStart, prize.length() + colonIndex + 2, 33);
                            TextView peopleDescTv = (TextView) findViewCached(R.id.activityPeopleDescTv);
                            peopleDescTv.setText(spannable);
                        }
                        // 0 shows the not-joined view; 1 and 2 show the joined view with an
                        // in-progress or finished status text and the step progress. Any other
                        // value leaves both views as they were.
                        switch (todayInfo.isSignup) {
                            case 0: {
                                TextView notJoinTv = (TextView) findViewCached(R.id.activityTodayNotJoin);
                                notJoinTv.setVisibility(View.VISIBLE);
                                LinearLayout joinLayout = (LinearLayout) findViewCached(R.id.activityTodayJoin);
                                joinLayout.setVisibility(View.GONE);
                                break;
                            }
                            case 1: {
                                TextView notJoinTv = (TextView) findViewCached(R.id.activityTodayNotJoin);
                                notJoinTv.setVisibility(View.GONE);
                                LinearLayout joinLayout = (LinearLayout) findViewCached(R.id.activityTodayJoin);
                                joinLayout.setVisibility(View.VISIBLE);
                                TextView todayTypeTv = (TextView) findViewCached(R.id.activityTodayType);
                                todayTypeTv.setText("进行中");
                                switch (ReachGoalActivity.this.activityType) {
                                    case 1: {
                                        TextView joinTv = (TextView) findViewCached(R.id.activityTodayJoinTv);
                                        // Progress is today's total from StepCounter over the race
                                        // goal, for example 2400/3000步.
                                        joinTv.setText(StepCounter.INSTANCE.getTotalSteps() + "/3000步");
                                        break;
                                    }
                                    case 2: {
                                        TextView joinTv = (TextView) findViewCached(R.id.activityTodayJoinTv);
                                        joinTv.setText(StepCounter.INSTANCE.getTotalSteps() + "/10000步");
                                        break;
                                    }
                                }
                                break;
                            }
                            case 2: {
                                TextView notJoinTv = (TextView) findViewCached(R.id.activityTodayNotJoin);
                                notJoinTv.setVisibility(View.GONE);
                                LinearLayout joinLayout = (LinearLayout) findViewCached(R.id.activityTodayJoin);
                                joinLayout.setVisibility(View.VISIBLE);
                                TextView todayTypeTv = (TextView) findViewCached(R.id.activityTodayType);
                                todayTypeTv.setText("已完成");
                                switch (ReachGoalActivity.this.activityType) {
                                    case 1: {
                                        TextView joinTv = (TextView) findViewCached(R.id.activityTodayJoinTv);
                                        joinTv.setText(StepCounter.INSTANCE.getTotalSteps() + "/3000步");
                                        break;
                                    }
                                    case 2: {
                                        TextView joinTv = (TextView) findViewCached(R.id.activityTodayJoinTv);
                                        joinTv.setText(StepCounter.INSTANCE.getTotalSteps() + "/10000步");
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        // Signing up needs a login, so the button only offers one here.
                        ((LinearLayout) findViewCached(R.id.signUpBtn)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                Context context = ReachGoalActivity.this;
                                if (ConfigManager.INSTANCE.getInt("login_prompt_enable", 0) == 1) {
                                    MobclickAgent.onEvent(context, "LoginPrompt", "Pageview");
                                    LoginPromptDialog loginPromptDialog = new LoginPromptDialog(context,
                                            "需要登录\n登录后可以领取新人红包，步数兑换金币，解锁更多高级功能.", "登录", "取消");
                                    loginPromptDialog.onConfirm = new LoginPromptAction(0, context);
                                    loginPromptDialog.onCancel = new LoginPromptAction(1, context);
                                    loginPromptDialog.show();
                                } else {
                                    context.startActivity(new ClearTopIntent(context, LoginPathChooseActivity.class)
                                            .putExtra("notSplashLogin", true));
                                }
                            }
                        });
                        // Tomorrow is already signed: the pulse stops and a countdown to the
                        // round's start replaces the bottom text. The login listener set above
                        // stays on the button.
                        if (tomorrowInfo.isSignup != 0) {
                            // end() moves both scale animators to their last keyframe, 1.0, so the
                            // button is left at normal size before cancel().
                            ReachGoalActivity.getAnimatorTabSet(ReachGoalActivity.this).end();
                            ReachGoalActivity.getAnimatorTabSet(ReachGoalActivity.this).cancel();
                            ((LinearLayout) findViewCached(R.id.signUpBtn))
                                    .setBackgroundResource(com.priroto.walkmoney.R.drawable.reach_standard_signup_signed);
                            ((TextView) findViewCached(R.id.signUpBtnTopText)).setTextColor(ReachGoalActivity.this
                                    .getResources().getColor(com.priroto.walkmoney.R.color.reach_goal_sign_text_color));
                            ((TextView) findViewCached(R.id.signUpBtnBottomText)).setTextColor(ReachGoalActivity.this
                                    .getResources().getColor(com.priroto.walkmoney.R.color.reach_goal_sign_text_color));
                            TextView topText = (TextView) findViewCached(R.id.signUpBtnTopText);
                            topText.setText("已报名");
                            CountDownTimer oldSignUpTimer = ReachGoalActivity.this.signUpTimer;
                            if (oldSignUpTimer != null) {
                                oldSignUpTimer.cancel();
                            }
                            // Same seconds-to-milliseconds step as today's countdown, applied to
                            // tomorrow's startTime.
                            long startRemaining = tomorrowInfo.startTime * 1000L - System.currentTimeMillis();
                            TextView bottomText = (TextView) findViewCached(R.id.signUpBtnBottomText);
                            ReachGoalActivity.this.signUpTimer = new CountdownHms(startRemaining, 41L, bottomText, "距离开赛: ");
                            CountDownTimer newSignUpTimer = ReachGoalActivity.this.signUpTimer;
                            if (newSignUpTimer != null) {
                                newSignUpTimer.start();
                            }
                        } else {
                            ((LinearLayout) findViewCached(R.id.signUpBtn))
                                    .setBackgroundResource(com.priroto.walkmoney.R.drawable.reach_standard_signup_useable);
                            // The pulse runs while sign-up is shown as open.
                            ReachGoalActivity.getAnimatorTabSet(ReachGoalActivity.this).start();
                            ((TextView) findViewCached(R.id.signUpBtnTopText)).setTextColor(ReachGoalActivity.this
                                    .getResources().getColor(com.priroto.walkmoney.R.color.white));
                            ((TextView) findViewCached(R.id.signUpBtnBottomText)).setTextColor(ReachGoalActivity.this
                                    .getResources().getColor(com.priroto.walkmoney.R.color.white));
                            switch (ReachGoalActivity.this.activityType) {
                                case 1: {
                                    TextView topText = (TextView) findViewCached(R.id.signUpBtnTopText);
                                    topText.setText("观看视频 免费报名");
                                    TextView bottomText = (TextView) findViewCached(R.id.signUpBtnBottomText);
                                    bottomText.setText("满3000步瓜分奖金");
                                    break;
                                }
                                case 2: {
                                    TextView topText = (TextView) findViewCached(R.id.signUpBtnTopText);
                                    topText.setText(ReachGoalActivity.this.tenThousandCoin + "金币 立即报名");
                                    TextView bottomText = (TextView) findViewCached(R.id.signUpBtnBottomText);
                                    bottomText.setText("满10000步瓜分奖金");
                                    break;
                                }
                            }
                        }
                        // Banner for the next round, with tomorrow's day inside the parentheses.
                        switch (ReachGoalActivity.this.activityType) {
                            case 1: {
                                TextView nextSignTv = (TextView) findViewCached(R.id.nextActivitySignTv);
                                nextSignTv.setText("下期 (" + tomorrowInfo.day + ") 3000步达标赛报名中");
                                break;
                            }
                            case 2: {
                                TextView nextSignTv = (TextView) findViewCached(R.id.nextActivitySignTv);
                                nextSignTv.setText("下期 (" + tomorrowInfo.day + ") 10000步达标赛报名中");
                                break;
                            }
                        }
                        // Concatenating with "" hands setText a string; TextView.setText given a
                        // bare int treats it as a resource id.
                        TextView nextCoinTotal = (TextView) findViewCached(R.id.nextCoinTotal);
                        nextCoinTotal.setText("" + tomorrowInfo.totalPrize);
                        TextView nextPeopleTotal = (TextView) findViewCached(R.id.nextPeopleTotal);
                        nextPeopleTotal.setText("" + tomorrowInfo.signupNumber);
                    }
                }
            };
        } else {
            // With a login the token is sent as well.
            call = api.getChampionInfo(LoginState.INSTANCE.getToken(), StepCounter.INSTANCE.getTotalSteps(),
                    activityType, MacAddressProvider.INSTANCE.getMacAddress());
            callback = new CompetitionInfoCallback(this, "getCompetitionInfo");
        }
        // enqueue returns at once; the chosen callback does all rendering when the response
        // arrives.
        call.enqueue(callback);
    }

    /**
     * Shows the oldest queued result in a CompetitionResultDialog. A type already shown today is
     * dropped and the next entry is tried by recursion, so one call may use up several entries
     * before a dialog appears.
     */
    public final void showNextAlert() {
        if (pendingResults.size() > 0) {
            // remove(0) takes the oldest entry, so results appear in the order the server listed
            // them.
            ReachResultInfo resultInfo = pendingResults.remove(0);
            Date date = new Date(System.currentTimeMillis());
            // Month and day only, with no year; the stored value is compared with this exact
            // string.
            String today = new SimpleDateFormat("MM月dd日").format(date);
            int type = resultInfo.type;
            CompetitionResultDialog dialog;
            PendingAlertAction dismissAction;
            if (type != 1) {
                // Any type other than 1 or 2 is dropped here, and this call shows no later entry.
                if (type != 2) {
                    return;
                }
                // Each alert type is shown at most once a day.
                if (TextUtils.equals(MMKV.defaultMMKV().getString("MMKV_KEY_SHOWN_10000_ALERT_DATE", ""), today)) {
                    // Already shown today, so this entry is dropped and the next one is tried.
                    showNextAlert();
                    return;
                }
                MMKV mmkv = MMKV.defaultMMKV();
                Date shownDate = new Date(System.currentTimeMillis());
                // The date is stored before the dialog shows, so the type counts as shown even if
                // the dialog is closed at once.
                mmkv.putString("MMKV_KEY_SHOWN_10000_ALERT_DATE", new SimpleDateFormat("MM月dd日").format(shownDate));
                dialog = new CompetitionResultDialog(this, resultInfo);
                dialog.setOwnerActivity(this);
                // Confirming a 10000-step result asks the user to accept the coin fee before
                // ReachGoalLambdaF runs. first is the competition id and second the sign-up type.
                final class CoinSignUpConfirm extends ReachGoalOwnerF {
                    @Override
                    public Object invoke(Object first, Object second) {
                        int competitionId = ((Number) first).intValue();
                        int signUpType = ((Number) second).intValue();
                        NoticeDialog noticeDialog = new NoticeDialog(ReachGoalActivity.this,
                                "将扣除" + ReachGoalActivity.this.tenThousandCoin + "金币作为报名费，达标后均分总奖池");
                        noticeDialog.setOwnerActivity(ReachGoalActivity.this);
                        // The ids from the result dialog pass on to ReachGoalLambdaF, the notice's
                        // confirm action.
                        noticeDialog.setEnsureListener(new ReachGoalLambdaF(this, competitionId, signUpType));
                        noticeDialog.show();
                        return Unit.INSTANCE;
                    }

                    public CoinSignUpConfirm() {
                        super(ReachGoalActivity.this);
                    }
                }
                dialog.confirmListener = new CoinSignUpConfirm();
                // Dismissing this dialog shows the next queued result, if any.
                dismissAction = new PendingAlertAction(1, this);
            } else {
                if (TextUtils.equals(MMKV.defaultMMKV().getString("MMKV_KEY_SHOWN_3000_ALERT_DATE", ""), today)) {
                    showNextAlert();
                    return;
                }
                MMKV mmkv = MMKV.defaultMMKV();
                Date shownDate = new Date(System.currentTimeMillis());
                mmkv.putString("MMKV_KEY_SHOWN_3000_ALERT_DATE", new SimpleDateFormat("MM月dd日").format(shownDate));
                dialog = new CompetitionResultDialog(this, resultInfo);
                dialog.setOwnerActivity(this);
                // The 3000-step entry is paid by watching a reward video. ReachGoalLambdaG is
                // handed to the ad request as its callback.
                final class VideoSignUpConfirm extends ReachGoalOwnerG {
                    @Override
                    public Object invoke(Object first, Object second) {
                        int competitionId = ((Number) first).intValue();
                        int signUpType = ((Number) second).intValue();
                        // The ids travel in ReachGoalLambdaG, which becomes the reward video's
                        // callback.
                        ReachGoalActivity.requestVideoAd(ReachGoalActivity.this,
                                new ReachGoalLambdaG(this, competitionId, signUpType), "racepage");
                        return Unit.INSTANCE;
                    }

                    public VideoSignUpConfirm() {
                        super(ReachGoalActivity.this);
                    }
                }
                dialog.confirmListener = new VideoSignUpConfirm();
                dismissAction = new PendingAlertAction(0, this);
            }
            // Because the next result appears only from the dismiss action, at most one result
            // dialog is open at a time.
            dialog.dismissListener = dismissAction;
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewCached call, since findViewById finds nothing
        // before setContentView.
        setContentView(com.priroto.walkmoney.R.layout.activity_reach_goal);
        // When the key is absent the current time is the default, so the elapsed time is 0 and the
        // user counts as new.
        long firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2)
                .getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis());
        int newUserDays = ConfigManager.INSTANCE.getInt("new_user_days_count", 7);
        int middleUserDays = ConfigManager.INSTANCE.getInt("middle_user_days_count", 14);
        // The ad placement depends on how long ago the app was first launched.
        String userType;
        // With the defaults of 7 and 14 days, the first limit is 604,800,000 ms: 10 days since
        // first launch gives MiddleUser, 20 days OldUser, and exactly 7 days is still NewUser.
        // Days times 86,400 is computed as an int before the 1000L widens it, which stays in range
        // below 24,856 days.
        if (System.currentTimeMillis() - firstLaunchTime <= newUserDays * 24 * 60 * 60 * 1000L) {
            userType = "NewUser";
        } else if (System.currentTimeMillis() - firstLaunchTime <= middleUserDays * 24 * 60 * 60 * 1000L) {
            userType = "MiddleUser";
        } else {
            userType = "OldUser";
        }
        String placement;
        // NewUser and MiddleUser get their own placements; anything else uses the old-user one.
        switch (userType) {
            case "NewUser":
                placement = "AD_PLACEMENT_RACE_PAGE_NEW";
                break;
            case "MiddleUser":
                placement = "AD_PLACEMENT_RACE_PAGE_MIDDLE";
                break;
            default:
                placement = "AD_PLACEMENT_RACE_PAGE_OLD";
                break;
        }
        MobclickAgent.onEvent(this, "ReachGoalAd", "AdChance");
        // The page's express ad is requested on each create, with ReachGoalAdListener given the
        // activity.
        ExpressAdManager.INSTANCE.loadAd2(placement, new ReachGoalAdListener(this), this);
        ((ImageView) findViewCached(R.id.backBtn)).setOnClickListener(new NavClickListener(0, this));
        ((ImageView) findViewCached(R.id.reachStandardRecord)).setOnClickListener(new NavClickListener(1, this));
        ((ImageView) findViewCached(R.id.reachStandardRule)).setOnClickListener(new NavClickListener(2, this));
        ((HorizonalTwoTabBar) findViewCached(R.id.reachTab)).setTabTitles("3000步赛", "10000步赛");
        ((HorizonalTwoTabBar) findViewCached(R.id.reachTab)).setBarClickListener(this);
        // toggleActivity is called only with a login, and LuckyDrawOpenCallback handles its reply.
        if (LoginState.INSTANCE.isLoggedIn()) {
            if (AppFlags.flag) {
                Log.i("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() Start");
            }
            api.toggleActivity(LoginState.INSTANCE.getToken(), MacAddressProvider.INSTANCE.getMacAddress())
                    .enqueue(new LuckyDrawOpenCallback(this, "isLuckyDrawOpen"));
        }
        // Pulse for the sign-up button: each axis goes 1.0 → 1.1 → 1.0 over 1000 ms, forever. It
        // must exist before onResume's first load, because both info callbacks start or end it.
        animTabScaleX = ObjectAnimator.ofFloat((LinearLayout) findViewCached(R.id.signUpBtn), "scaleX",
                new float[]{1.0f, 1.1f, 1.0f});
        animTabScaleY = ObjectAnimator.ofFloat((LinearLayout) findViewCached(R.id.signUpBtn), "scaleY",
                new float[]{1.0f, 1.1f, 1.0f});
        animTabScaleX.setRepeatCount(ValueAnimator.INFINITE);
        animTabScaleX.setRepeatMode(ValueAnimator.RESTART);
        animTabScaleY.setRepeatCount(ValueAnimator.INFINITE);
        animTabScaleY.setRepeatMode(ValueAnimator.RESTART);
        animatorTabSet = new AnimatorSet();
        Animator[] animators = new Animator[2];
        animators[0] = animTabScaleX;
        animators[1] = animTabScaleY;
        animatorTabSet.playTogether(animators);
        animatorTabSet.setDuration(1000L);
        animatorTabSet.setInterpolator(new LinearInterpolator());
    }

    /**
     * Loads a reward video for the user's age group and passes callback to RewardVideoAdListener,
     * which decides when it runs. Toast duration 1 is Toast.LENGTH_LONG.
     */
    public final void loadVideoAd(Function0 callback) {
        if (AppFlags.flag) {
            Log.i("WMLog", "loadVideoAd()");
        }
        Toast.makeText(this, "加载中，请稍等", 1).show();
        // Same new, middle and old grouping as in onCreate, here choosing a reward-video
        // placement.
        long firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2)
                .getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis());
        int newUserDays = ConfigManager.INSTANCE.getInt("new_user_days_count", 7);
        int middleUserDays = ConfigManager.INSTANCE.getInt("middle_user_days_count", 14);
        String userType;
        if (System.currentTimeMillis() - firstLaunchTime <= newUserDays * 24 * 60 * 60 * 1000L) {
            userType = "NewUser";
        } else if (System.currentTimeMillis() - firstLaunchTime <= middleUserDays * 24 * 60 * 60 * 1000L) {
            userType = "MiddleUser";
        } else {
            userType = "OldUser";
        }
        // Starts at the old-user placement, so the default branch needs no assignment.
        String placement = "AD_PLACEMENT_REWARD_VIDEO_OLD";
        switch (userType) {
            case "NewUser":
                placement = "AD_PLACEMENT_REWARD_VIDEO_NEW";
                break;
            case "MiddleUser":
                placement = "AD_PLACEMENT_REWARD_VIDEO_MIDDLE";
                break;
            default:
                break;
        }
        MobclickAgent.onEvent(this, "RewardVideoAd", "AdChance");
        // The listener receives both the activity and callback.
        RewardVideoAdManager.INSTANCE.loadAd(placement, new RewardVideoAdListener(this, callback), this);
    }

    /**
     * Static accessor used by the info callbacks; it returns null until onCreate builds the set.
     */
    public static final AnimatorSet getAnimatorTabSet(ReachGoalActivity activity) {
        return activity.animatorTabSet;
    }

    /**
     * Delegates to loadVideoAd with the given callback.
     */
    public static final void requestVideoAd(ReachGoalActivity activity, Function0 callback, String from) {
        activity.loadVideoAd(callback);
    }

    public static final void showPendingAlert(ReachGoalActivity activity) {
        activity.showNextAlert();
    }

    @Override
    public void onTabSelected(int tab) {
        // Tab id 1001 selects the 3000-step race and 1002 the 10000-step race; any other id keeps
        // the current type but still cancels the timers and reloads.
        if (tab != 1001) {
            if (tab == 1002) {
                activityType = 2;
                ((ImageView) findViewCached(R.id.reachGoalTopBg))
                        .setImageResource(com.priroto.walkmoney.R.drawable.reach_standard_activity2_bg);
                TextView stepOneDesc = (TextView) findViewCached(R.id.reachGoalStepOneDesc);
                // Uses the fee from the last successful load, so it reads 0 until one succeeds.
                stepOneDesc.setText("支付" + tenThousandCoin + "\n契约金");
                TextView stepTwoDesc = (TextView) findViewCached(R.id.reachGoalStepTwoDesc);
                stepTwoDesc.setText("完成10000步");
                ((ImageView) findViewCached(R.id.reachGoalStepOneImg))
                        .setImageResource(com.priroto.walkmoney.R.drawable.reach_standard_step_one1000);
            }
        } else {
            activityType = 1;
            ((ImageView) findViewCached(R.id.reachGoalTopBg))
                    .setImageResource(com.priroto.walkmoney.R.drawable.reach_standard_activity1_bg);
            TextView stepOneDesc = (TextView) findViewCached(R.id.reachGoalStepOneDesc);
            stepOneDesc.setText("观看视频");
            TextView stepTwoDesc = (TextView) findViewCached(R.id.reachGoalStepTwoDesc);
            stepTwoDesc.setText("完成3000步");
            ((ImageView) findViewCached(R.id.reachGoalStepOneImg))
                    .setImageResource(com.priroto.walkmoney.R.drawable.reach_standard_step_one);
        }
        // The timers are cancelled here as well as in the load callbacks, so no old countdown runs
        // while the new info loads.
        CountDownTimer currentTodayTimer = todayTimer;
        if (currentTodayTimer != null) {
            currentTodayTimer.cancel();
        }
        CountDownTimer currentSignUpTimer = signUpTimer;
        if (currentSignUpTimer != null) {
            currentSignUpTimer.cancel();
        }
        loadCompetitionInfo();
    }

    /**
     * Returns the view for id, looking it up once and caching it. A null result is stored too, but
     * a null from the map leads to a fresh lookup, so a view that is not found is searched for on
     * every call.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void initStatusBar() {
        // ImmersionBar applies its default status-bar setup to this activity.
        ImmersionBar.with(this).init();
    }

    @Override
    public void onResume() {
        // Reloading on every resume refreshes the step count and starts new countdowns, and the
        // pulse while sign-up is open, after onStop stopped them.
        loadCompetitionInfo();
        super.onResume();
    }

    @Override
    public void onStop() {
        // Stops both countdowns and the pulse while the page is hidden; the next onResume load
        // starts them again.
        CountDownTimer currentTodayTimer = todayTimer;
        if (currentTodayTimer != null) {
            currentTodayTimer.cancel();
        }
        CountDownTimer currentSignUpTimer = signUpTimer;
        if (currentSignUpTimer != null) {
            currentSignUpTimer.cancel();
        }
        AnimatorSet currentAnimatorTabSet = animatorTabSet;
        if (currentAnimatorTabSet != null) {
            // end() leaves the button at scale 1.0 before the set is cancelled.
            currentAnimatorTabSet.end();
            currentAnimatorTabSet.cancel();
        }
        super.onStop();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Opens the page through a ClearTopIntent from any Context.
         */
        public final void start(Context context) {
            context.startActivity(new ClearTopIntent(context, ReachGoalActivity.class));
        }
    }
}
