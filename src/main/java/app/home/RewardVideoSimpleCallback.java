/*
 * Shows a rewarded video from the home page and hands the reward to an action supplied by the
 * caller. A failure to load or show logs an analytics event and shows a long toast, and each stage
 * of the shown ad logs its own event. Unlike RewardVideoCallback, it makes no login check and
 * sends no coin request: on a verified reward it only logs the event and runs verifyCallback. This
 * leaves all payout logic to the caller.
 */
package app.home;

import android.widget.Toast;

import com.priroto.walkerpal.MainActivity;
import com.umeng.analytics.MobclickAgent;

import app.ads.pool.AdLoadListener;
import app.ads.pool.AdShowListener;
import app.ads.pool.CachedAd;
import common.util.StringUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RewardVideoSimpleCallback implements AdLoadListener {

    /**
     * Supplies the activity used for toasts, analytics and hosting the ad.
     */
    public final HomeFragment page;

    /**
     * Invoked from onAdReward after the verify event is logged; any payout for the video happens
     * inside this function.
     */
    public final Function0 verifyCallback;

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
        // A null activity throws here, before the event is logged or the toast is shown.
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
                // The toast is shown before the activity null check, so the show-failure event is
                // logged only after it.
                Toast.makeText(HomeFragment.getActivity(RewardVideoSimpleCallback.this.page), "视频播放失败，请稍后重试。", Toast.LENGTH_LONG).show();
                MainActivity activity = HomeFragment.getActivity(RewardVideoSimpleCallback.this.page);
                if (activity == null) {
                    Intrinsics.checkNotNullParameter(activity, "context");
                    throw null;
                }
                MobclickAgent.onEvent(activity, "RewardVideoAd", "AdFailed_ShowFail");
            }

            @Override
            public void onAdReward() {
                // A missing activity throws here, and then neither the verify event nor the
                // callback runs.
                MainActivity activity = HomeFragment.getActivity(RewardVideoSimpleCallback.this.page);
                if (activity == null) {
                    Intrinsics.checkNotNullParameter(activity, "context");
                    throw null;
                }
                MobclickAgent.onEvent(activity, "RewardVideoAd", "VideoAdRewardVerify");
                // Runs after the event is logged, so the event is recorded even if the callback
                // throws.
                RewardVideoSimpleCallback.this.verifyCallback.invoke();
            }

            // This and the remaining stages only record an analytics event, each after a null
            // check on the activity.
            @Override
            public void onAdClicked() {
                MainActivity activity = HomeFragment.getActivity(RewardVideoSimpleCallback.this.page);
                if (activity == null) {
                    Intrinsics.checkNotNullParameter(activity, "context");
                    throw null;
                }
                MobclickAgent.onEvent(activity, "RewardVideoAd", "VideoAdClicked");
            }

            @Override
            public void onAdClose() {
                MainActivity activity = HomeFragment.getActivity(RewardVideoSimpleCallback.this.page);
                if (activity == null) {
                    Intrinsics.checkNotNullParameter(activity, "context");
                    throw null;
                }
                MobclickAgent.onEvent(activity, "RewardVideoAd", "VideoAdClosed");
            }

            @Override
            public void onVideoComplete() {
                MainActivity activity = HomeFragment.getActivity(RewardVideoSimpleCallback.this.page);
                if (activity == null) {
                    Intrinsics.checkNotNullParameter(activity, "context");
                    throw null;
                }
                MobclickAgent.onEvent(activity, "RewardVideoAd", "VideoAdCompleted");
            }

            @Override
            public void onAdShow() {
                MainActivity activity = HomeFragment.getActivity(RewardVideoSimpleCallback.this.page);
                if (activity == null) {
                    Intrinsics.checkNotNullParameter(activity, "context");
                    throw null;
                }
                MobclickAgent.onEvent(activity, "RewardVideoAd", "AdViewed");
            }
        }, HomeFragment.getActivity(this.page));
    }

    /**
     * Both values are stored as given, with no null check on either.
     */
    public RewardVideoSimpleCallback(HomeFragment page, Function0 verifyCallback) {
        this.page = page;
        this.verifyCallback = verifyCallback;
    }
}
