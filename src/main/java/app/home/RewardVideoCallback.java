/*
 * Drives one rewarded video shown from the home page, from ad load through to payout. A failed
 * load or show logs an analytics event and shows a long toast; every other stage of the shown ad
 * only logs an event. When the reward is verified for a logged-in user, a null CheckInfo means a
 * plain video task: coins are requested from the balance API, the returned total replaces
 * CoinStats.coins, and a success dialog shows the increase. A non-null CheckInfo instead hands off
 * to the page to double the sign-in reward.
 */
package app.home;

import android.app.Dialog;
import android.widget.Toast;

import com.priroto.walkerpal.MainActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import app.ads.pool.AdLoadListener;
import app.ads.pool.AdShowListener;
import app.ads.pool.CachedAd;
import app.checkin.CheckInfo;
import app.checkin.ads.CoinSuccessAlert;
import app.net.api.NamedApiCallback;
import app.net.api.TaskApi;
import app.support.CoinStats;
import common.util.StringUtils;
import kotlin.jvm.internal.Intrinsics;
import helpers.DialogFactory;

public final class RewardVideoCallback implements AdLoadListener {

    /**
     * Supplies the activity used for toasts, analytics and hosting the ad, plus the balance API
     * used for the coin request.
     */
    public final HomeFragment page;

    /**
     * Null selects the plain coin request; non-null selects the doubled sign-in reward.
     */
    public final CheckInfo info;

    /**
     * The ad code id and task id are sent with the coin request only when info is null.
     */
    public final int ttAdCodeId;

    public final int taskId;

    /**
     * Nullable bounds forwarded unchanged to the coin request; nothing here checks that minCoins
     * is at most maxCoins.
     */
    public final Integer minCoins;

    public final Integer maxCoins;

    @Override
    public void onLoadFailed(String adPlacement, String message) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        }
        if (message == null) {
            Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        }
        String logMessage = StringUtils.concat("RewardVideo onFailed adPlacement:", adPlacement, ", message:", message);
        if (logMessage == null) {
            Intrinsics.checkNotNullParameter(logMessage, "message");
            throw null;
        }
        // A null activity throws here, before any event is logged or any toast is shown.
        MainActivity context = HomeFragment.getActivity(this.page);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        // Every load failure is logged under the same no-fill label, whatever the placement or
        // message.
        MobclickAgent.onEvent(context, "RewardVideoAd", "AdFailed_NoFill");
        Toast.makeText(HomeFragment.getActivity(this.page), "视频播放失败，请稍后重试", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAdLoaded(CachedAd ad) {
        if (ad == null) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            throw null;
        }
        // The ad calls these listener methods as its state changes; the page's activity is passed
        // as the host to show the ad in.
        ad.show(new AdShowListener() {

            @Override
            public void onAdError(String message) {
                if (message == null) {
                    Intrinsics.checkNotNullParameter(message, "message");
                    throw null;
                }
                String logMessage = StringUtils.concat("RewardVideo onAdFailed message:", message);
                if (logMessage == null) {
                    Intrinsics.checkNotNullParameter(logMessage, "message");
                    throw null;
                }
                Toast.makeText(HomeFragment.getActivity(RewardVideoCallback.this.page), "视频播放失败，请稍后重试。", Toast.LENGTH_LONG).show();
                MainActivity activity = HomeFragment.getActivity(RewardVideoCallback.this.page);
                if (activity == null) {
                    Intrinsics.checkNotNullParameter(activity, "context");
                    throw null;
                }
                MobclickAgent.onEvent(activity, "RewardVideoAd", "AdFailed_ShowFail");
            }

            @Override
            public void onAdReward() {
                // Without a login nothing happens, not even the verify event, so no coin request
                // is ever sent without a token.
                if (!CoinStats.LoginState.isLoggedIn()) {
                    return;
                }
                MainActivity activity = HomeFragment.getActivity(RewardVideoCallback.this.page);
                if (activity == null) {
                    Intrinsics.checkNotNullParameter(activity, "context");
                    throw null;
                }
                MobclickAgent.onEvent(activity, "RewardVideoAd", "VideoAdRewardVerify");
                CheckInfo info = RewardVideoCallback.this.info;
                HomeFragment page = RewardVideoCallback.this.page;
                // Which path runs depends only on whether this callback was built with a
                // CheckInfo.
                if (info == null) {
                    TaskApi balanceApi = page.balanceApi;
                    String token = CoinStats.LoginState.getToken();
                    RewardVideoCallback callback = RewardVideoCallback.this;
                    // Sends the ad code id, task id, the fixed value 1 and the coin bounds with
                    // the login token; the reply is handled by a callback named loadRewardAd.
                    DialogFactory.rewardAdCoins(balanceApi, token, callback.ttAdCodeId, callback.taskId, 1, callback.minCoins, callback.maxCoins, null, 64, null).enqueue(new NamedApiCallback("loadRewardAd") {
                        @Override
                        public void onSuccess(Object data) {
                            if (data == null) {
                                Intrinsics.checkNotNullParameter(data, "data");
                                throw null;
                            }
                            JSONObject object = (JSONObject) (!(data instanceof JSONObject) ? null : data);
                            // The server total replaces the local total rather than being added to
                            // it. A reply of {"coins":1500,"incr_coins":50} sets the total to 1500
                            // and the dialog shows 50; non-JSON data sets both to 0.
                            CoinStats.coins = object != null ? object.optInt("coins") : 0;
                            HomeFragment.refreshCoinsText(RewardVideoCallback.this.page);
                            int incrCoins = object != null ? object.optInt("incr_coins") : 0;
                            Dialog dialog = new CoinSuccessAlert(HomeFragment.getActivity(RewardVideoCallback.this.page), incrCoins, 2);
                            dialog.setOwnerActivity(HomeFragment.getActivity(RewardVideoCallback.this.page));
                            dialog.show();
                        }
                    });
                } else {
                    // No coin request is made on this path; doubleSignReward on the page handles
                    // the check-in payout.
                    page.doubleSignReward(info);
                }
            }

            // This and the remaining stages only record an analytics event, each after a null
            // check on the activity.
            @Override
            public void onAdClicked() {
                MainActivity activity = HomeFragment.getActivity(RewardVideoCallback.this.page);
                if (activity == null) {
                    Intrinsics.checkNotNullParameter(activity, "context");
                    throw null;
                }
                MobclickAgent.onEvent(activity, "RewardVideoAd", "VideoAdClicked");
            }

            @Override
            public void onAdClose() {
                MainActivity activity = HomeFragment.getActivity(RewardVideoCallback.this.page);
                if (activity == null) {
                    Intrinsics.checkNotNullParameter(activity, "context");
                    throw null;
                }
                MobclickAgent.onEvent(activity, "RewardVideoAd", "VideoAdClosed");
            }

            @Override
            public void onVideoComplete() {
                MainActivity activity = HomeFragment.getActivity(RewardVideoCallback.this.page);
                if (activity == null) {
                    Intrinsics.checkNotNullParameter(activity, "context");
                    throw null;
                }
                MobclickAgent.onEvent(activity, "RewardVideoAd", "VideoAdCompleted");
            }

            @Override
            public void onAdShow() {
                MainActivity activity = HomeFragment.getActivity(RewardVideoCallback.this.page);
                if (activity == null) {
                    Intrinsics.checkNotNullParameter(activity, "context");
                    throw null;
                }
                MobclickAgent.onEvent(activity, "RewardVideoAd", "AdViewed");
            }
        }, HomeFragment.getActivity(this.page));
    }

    public RewardVideoCallback(HomeFragment page, CheckInfo info, int ttAdCodeId, int taskId, Integer minCoins, Integer maxCoins) {
        this.page = page;
        this.info = info;
        this.ttAdCodeId = ttAdCodeId;
        this.taskId = taskId;
        this.minCoins = minCoins;
        this.maxCoins = maxCoins;
    }
}
