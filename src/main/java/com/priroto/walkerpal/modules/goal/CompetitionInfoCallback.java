/*
 * Turns the race-info response into the race page. It reads the sign-up fees from "config",
 * today's and tomorrow's rounds from "today" and "tomorrow", and finished results from "result".
 * The fees and the results queue are written back into the owning ReachGoalActivity, where the
 * rules screen, tab text and alert dialogs read them later. Today's card gets its pool, entrant
 * count, step progress and end countdown. The sign-up button gets either a signed state with a
 * start countdown or an open state whose listener, CoinSignUpClickListener or
 * WatchVideoClickListener, depends on the race type. Because it starts or stops the activity's
 * pulse animator, it must run after onCreate has built that animator.
 */
package com.priroto.walkerpal.modules.goal;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.competition.model.CompetitionInfo;
import app.competition.model.ReachResultInfo;
import app.countdown.CountdownHms;
import app.net.api.ApiCallback;
import app.steps.StepCounter;
import app.support.AppFlags;

import com.google.gson.Gson;
import com.priroto.walkerpal.R;

import kotlin.jvm.internal.Ref;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ReachGoalActivity.loadCompetitionInfo uses it for the getChampionInfo call, the request sent
 * with a login token.
 */
public final class CompetitionInfoCallback extends ApiCallback {
    /**
     * Every field and view this callback reads or writes belongs to this activity.
     */
    public final ReachGoalActivity outer;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        super.onFailure(call, throwable);
        String message = "LuckyDrawFragment requestIsLuckyDrawOpen() onFailure() throwable = " + throwable.getMessage();
        // Apart from the base class handling, a failure is only logged, and only when
        // AppFlags.flag is set; the page keeps what it showed.
        if (AppFlags.flag) {
            Log.i("WMLog", message);
        }
    }

    @Override
    public void onError() {
        // An empty reply leaves the page unchanged apart from this optional log line.
        if (AppFlags.flag) {
            Log.i("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() onNoData()");
        }
    }

    @Override
    public void onSuccess(Object data) {
        try {
            // Data that is not a JSONObject is ignored and nothing on the page changes.
            JSONObject json = data instanceof JSONObject ? (JSONObject) data : null;
            if (json != null) {
                JSONObject config = json.optJSONObject("config");
                // The fees are kept on the activity, where the 10000-step button text, the fee
                // notice, the tab step text and the rules screen read them.
                outer.threeThousandCoin = config.optInt("three_thousand_coin");
                outer.tenThousandCoin = config.optInt("ten_thousand_coin");
                JSONObject today = json.optJSONObject("today");
                // Each object is turned back into a JSON string with toString so Gson can map it
                // onto CompetitionInfo.
                CompetitionInfo todayInfo = new Gson().fromJson(today.toString(), CompetitionInfo.class);
                JSONObject tomorrow = json.optJSONObject("tomorrow");
                // The holder is created fresh for this reply and handed to the click listeners
                // below, which read its element when the user acts.
                Ref.ObjectRef<CompetitionInfo> tomorrowRef = new Ref.ObjectRef<>();
                tomorrowRef.element = new Gson().fromJson(tomorrow.toString(), CompetitionInfo.class);
                JSONArray results = json.optJSONArray("result");
                // The queue is replaced only when "result" is present; a reply without it leaves
                // earlier entries queued.
                if (results != null) {
                    outer.pendingResults.clear();
                    int length = results.length();
                    for (int i = 0; i < length; i++) {
                        ReachResultInfo resultInfo = new Gson().fromJson(results.getJSONObject(i).toString(), ReachResultInfo.class);
                        List<ReachResultInfo> pendingResults = outer.pendingResults;
                        pendingResults.add(resultInfo);
                    }
                    // Shows the first queued result; each dialog's dismiss action then shows the
                    // next one.
                    outer.showNextAlert();
                }
                // Shows today's expected coin figure.
                TextView coinsCountTv = (TextView) outer.findViewCached(R.id.activityCoinsCountTv);
                coinsCountTv.setText(String.valueOf(todayInfo.expectCoin));
                // The old countdown must be cancelled, because a CountDownTimer that is only
                // dropped keeps ticking alongside the new one.
                CountDownTimer oldTodayTimer = outer.todayTimer;
                if (oldTodayTimer != null) {
                    oldTodayTimer.cancel();
                }
                // endTime is in seconds and is scaled to milliseconds before the clock is
                // subtracted; an endTime one hour ahead gives 3,600,000.
                long todayRemaining = todayInfo.endTime * 1000L - System.currentTimeMillis();
                TextView timeOverTv = (TextView) outer.findViewCached(R.id.activityTodayTimeOverTv);
                outer.todayTimer = new CountdownHms(todayRemaining, 41L, timeOverTv, "距离结束还有: ");
                CountDownTimer newTodayTimer = outer.todayTimer;
                if (newTodayTimer != null) {
                    newTodayTimer.start();
                }
                int type = outer.activityType;
                // 1 is the 3000-step race and 2 the 10000-step race; any other type skips the
                // title and the description.
                if (type != 1) {
                    if (type == 2) {
                        TextView toolbarTitle = (TextView) outer.findViewCached(R.id.toolbarTitle);
                        toolbarTitle.setText("10000步" + todayInfo.day + '期');
                        // Above 1,000,000 the pool is shown in units of 10,000 with the 万 suffix,
                        // so 2,000,000 becomes 200 of them; exactly 1,000,000 is shown in full.
                        String prize = todayInfo.totalPrize > 1000000
                                ? todayInfo.totalPrize / 10000 + "万"
                                : String.valueOf(todayInfo.totalPrize);
                        String desc = "达标人数: " + todayInfo.reachNumber + "    总奖池: " + prize;
                        SpannableString spannable = new SpannableString(desc);
                        int color = outer.getResources().getColor(com.priroto.walkmoney.R.color.white_50);
                        // Indices 0 to 6 cover the four label characters, the colon and the
                        // following space; 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                        spannable.setSpan(new ForegroundColorSpan(color), 0, 6, 33);
                        int color1 = outer.getResources().getColor(com.priroto.walkmoney.R.color.white_50);
                        // With 128 entrants the last colon sits at index 16, so indices 12 to 16
                        // get the colour: the last of the four spaces, the pool label and the
                        // colon.
                        spannable.setSpan(new ForegroundColorSpan(color1), TextUtils.lastIndexOf(spannable, ':') - 4,
                                TextUtils.lastIndexOf(spannable, ':') + 1, 33);
                        TextView peopleDescTv = (TextView) outer.findViewCached(R.id.activityPeopleDescTv);
                        peopleDescTv.setText(spannable);
                    }
                } else {
                    TextView toolbarTitle = (TextView) outer.findViewCached(R.id.toolbarTitle);
                    toolbarTitle.setText("3000步" + todayInfo.day + '期');
                    String prize;
                    if (todayInfo.totalPrize > 1000000) {
                        prize = todayInfo.totalPrize / 10000 + "万";
                    } else {
                        prize = String.valueOf(todayInfo.totalPrize);
                    }
                    String desc = "达标人数: " + todayInfo.reachNumber + "    总奖池: " + prize;
                    SpannableString spannable = new SpannableString(desc);
                    int color = outer.getResources().getColor(com.priroto.walkmoney.R.color.reach_goal_yellow_text);
                    // The entrant count starts at index 6, after the label, the colon and a space,
                    // and covers its own digits, so 128 colours indices 6 to 8.
                    spannable.setSpan(new ForegroundColorSpan(color), 6,
                            String.valueOf(todayInfo.reachNumber).length() + 6, 33);
                    int color1 = outer.getResources().getColor(com.priroto.walkmoney.R.color.reach_goal_yellow_text);
                    ForegroundColorSpan prizeSpan = new ForegroundColorSpan(color1);
                    int prizeStart = TextUtils.lastIndexOf(spannable, ':') + 2;
                    int colonIndex = TextUtils.lastIndexOf(spannable, ':');
                    // The prize starts two characters after the last colon; with the colon at 16,
                    // a four-character prize such as 250 with 万 covers 18 to 21, the end of the
                    // text.
                    spannable.setSpan(prizeSpan, prizeStart, prize.length() + colonIndex + 2, 33);
                    TextView peopleDescTv = (TextView) outer.findViewCached(R.id.activityPeopleDescTv);
                    peopleDescTv.setText(spannable);
                }
                // Any nonzero isSignup counts as joined and shows today's step progress; 0 shows
                // the not-joined view instead.
                if (todayInfo.isSignup != 0) {
                    TextView notJoinTv = (TextView) outer.findViewCached(R.id.activityTodayNotJoin);
                    notJoinTv.setVisibility(View.GONE);
                    LinearLayout joinLayout = (LinearLayout) outer.findViewCached(R.id.activityTodayJoin);
                    joinLayout.setVisibility(View.VISIBLE);
                    int joinType = outer.activityType;
                    if (joinType != 1) {
                        if (joinType == 2) {
                            TextView joinTv = (TextView) outer.findViewCached(R.id.activityTodayJoinTv);
                            // Today's total from StepCounter over the goal, for example
                            // 2400/10000步.
                            joinTv.setText(StepCounter.INSTANCE.getTotalSteps() + "/10000步");
                        }
                    } else {
                        TextView joinTv = (TextView) outer.findViewCached(R.id.activityTodayJoinTv);
                        joinTv.setText(StepCounter.INSTANCE.getTotalSteps() + "/3000步");
                    }
                } else {
                    TextView notJoinTv = (TextView) outer.findViewCached(R.id.activityTodayNotJoin);
                    notJoinTv.setVisibility(View.VISIBLE);
                    LinearLayout joinLayout = (LinearLayout) outer.findViewCached(R.id.activityTodayJoin);
                    joinLayout.setVisibility(View.GONE);
                }
                // Tomorrow is already signed: the pulse stops, the click listener is removed so
                // the button no longer reacts, and a countdown to the round's start fills the
                // bottom text.
                if (tomorrowRef.element.isSignup != 0) {
                    // end() settles both scale animators on their last keyframe, 1.0, so the
                    // button is left at normal size.
                    ReachGoalActivity.getAnimatorTabSet(outer).end();
                    ReachGoalActivity.getAnimatorTabSet(outer).cancel();
                    ((LinearLayout) outer.findViewCached(R.id.signUpBtn)).setOnClickListener(null);
                    ((LinearLayout) outer.findViewCached(R.id.signUpBtn))
                            .setBackgroundResource(com.priroto.walkmoney.R.drawable.reach_standard_signup_signed);
                    ((TextView) outer.findViewCached(R.id.signUpBtnTopText)).setTextColor(
                            outer.getResources().getColor(com.priroto.walkmoney.R.color.reach_goal_sign_text_color));
                    ((TextView) outer.findViewCached(R.id.signUpBtnBottomText)).setTextColor(
                            outer.getResources().getColor(com.priroto.walkmoney.R.color.reach_goal_sign_text_color));
                    TextView topText = (TextView) outer.findViewCached(R.id.signUpBtnTopText);
                    topText.setText("已报名");
                    // Cancelled before it is replaced, for the same reason as today's timer.
                    CountDownTimer oldSignUpTimer = outer.signUpTimer;
                    if (oldSignUpTimer != null) {
                        oldSignUpTimer.cancel();
                    }
                    // startTime is in seconds and is scaled to milliseconds like endTime above.
                    long startRemaining = tomorrowRef.element.startTime * 1000L - System.currentTimeMillis();
                    TextView bottomText = (TextView) outer.findViewCached(R.id.signUpBtnBottomText);
                    outer.signUpTimer = new CountdownHms(startRemaining, 41L, bottomText, "距离开赛: ");
                    CountDownTimer newSignUpTimer = outer.signUpTimer;
                    if (newSignUpTimer != null) {
                        newSignUpTimer.start();
                    }
                } else {
                    ((LinearLayout) outer.findViewCached(R.id.signUpBtn))
                            .setBackgroundResource(com.priroto.walkmoney.R.drawable.reach_standard_signup_useable);
                    ((TextView) outer.findViewCached(R.id.signUpBtnTopText))
                            .setTextColor(outer.getResources().getColor(com.priroto.walkmoney.R.color.white));
                    ((TextView) outer.findViewCached(R.id.signUpBtnBottomText))
                            .setTextColor(outer.getResources().getColor(com.priroto.walkmoney.R.color.white));
                    // The pulse runs while sign-up is open and stops again once a reply shows
                    // tomorrow as signed.
                    ReachGoalActivity.getAnimatorTabSet(outer).start();
                    int signUpType = outer.activityType;
                    // The 10000-step race is paid in coins through CoinSignUpClickListener and the
                    // 3000-step race by a video through WatchVideoClickListener; for any other
                    // type no listener is set here and any earlier one stays.
                    if (signUpType != 1) {
                        if (signUpType == 2) {
                            TextView topText = (TextView) outer.findViewCached(R.id.signUpBtnTopText);
                            topText.setText(outer.tenThousandCoin + "金币 立即报名");
                            TextView bottomText = (TextView) outer.findViewCached(R.id.signUpBtnBottomText);
                            bottomText.setText("满10000步瓜分奖金");
                            ((LinearLayout) outer.findViewCached(R.id.signUpBtn))
                                    .setOnClickListener(new CoinSignUpClickListener(tomorrowRef, this));
                        }
                    } else {
                        TextView topText = (TextView) outer.findViewCached(R.id.signUpBtnTopText);
                        topText.setText("观看视频 免费报名");
                        TextView bottomText = (TextView) outer.findViewCached(R.id.signUpBtnBottomText);
                        bottomText.setText("满3000步瓜分奖金");
                        ((LinearLayout) outer.findViewCached(R.id.signUpBtn))
                                .setOnClickListener(new WatchVideoClickListener(tomorrowRef, this));
                    }
                }
                // Banner for the next round, with tomorrow's day inside the parentheses.
                int nextType = outer.activityType;
                if (nextType != 1) {
                    if (nextType == 2) {
                        TextView nextSignTv = (TextView) outer.findViewCached(R.id.nextActivitySignTv);
                        nextSignTv.setText("下期 (" + tomorrowRef.element.day + ") 10000步达标赛报名中");
                    }
                } else {
                    TextView nextSignTv = (TextView) outer.findViewCached(R.id.nextActivitySignTv);
                    nextSignTv.setText("下期 (" + tomorrowRef.element.day + ") 3000步达标赛报名中");
                }
                TextView nextCoinTotal = (TextView) outer.findViewCached(R.id.nextCoinTotal);
                // Concatenating with "" hands setText a string; TextView.setText given a bare int
                // treats it as a resource id.
                nextCoinTotal.setText("" + tomorrowRef.element.totalPrize);
                TextView nextPeopleTotal = (TextView) outer.findViewCached(R.id.nextPeopleTotal);
                nextPeopleTotal.setText("" + tomorrowRef.element.signupNumber);
            }
        } catch (Throwable error) {
            // Any exception thrown above, checked or not, leaves onSuccess unchanged, because
            // sneakyThrow itself throws and the outer throw is never reached.
            throw sneakyThrow(error);
        }
    }

    /**
     * name is passed to ApiCallback; loadCompetitionInfo passes getCompetitionInfo.
     */
    public CompetitionInfoCallback(ReachGoalActivity activity, String name) {
        super(name);
        this.outer = activity;
    }

    // Rethrows checked exceptions (such as JSONException) unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
