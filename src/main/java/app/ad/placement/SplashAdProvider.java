/*
 * Starts one QQ reward-video load per placement and turns each SDK callback into calls on the
 * pool's listeners. load marks the placement busy in the inherited loadingPlacements, then builds
 * a VideoEvents that is both the SDK listener and the holder of the RewardVideoAD; either load
 * result clears the mark. On success the listener gets a QqRewardVideoAd that wraps the same
 * VideoEvents, so its show later routes display, click, completion, reward and close callbacks to
 * the AdShowListener it was given.
 */
package app.ad.placement;

import app.ads.pool.AdLoadListener;
import app.ads.pool.AdLoader;
import app.ads.pool.AdShowListener;
import app.ads.pool.CachedAd;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import kotlin.text.StringsKt;

/**
 * Loads QQ reward videos for RewardVideoAdManager, one request at a time per placement. Load
 * errors are sent to MobclickAgent under "QQErrorLog".
 */
public final class SplashAdProvider extends AdLoader {
    public final Context context;

    public SplashAdProvider(Context context) {
        super(context, "QQ");
        this.context = context;
    }

    @Override
    public void load(String adPlacement, AdLoadListener listener, Activity activity) {
        // A placement that is already loading fails at once.
        if (loadingPlacements.contains(adPlacement)) {
            listener.onLoadFailed(adPlacement, "WPQQRewardVideoAdLoader " + adPlacement + " is loading ad");
            return;
        }
        // Marked before the request starts; only onADLoad and onError unmark it, so until one of
        // them fires every further load for this placement is refused.
        loadingPlacements.add(adPlacement);
        // events is created first because the RewardVideoAD constructor takes it as its listener;
        // the ad is then stored back in it so that show can reach it.
        VideoEvents events = new VideoEvents(adPlacement, listener);
        events.rewardVideoAD = new RewardVideoAD(context, "YOUR_QQ_APP_ID", AdPlacements.INSTANCE.getPlacementIds().get(adPlacement), events);
        events.rewardVideoAD.loadAD();
    }

    /**
     * Reports the load to the loader's listener, then the show to the listener given to show.
     */
    final class VideoEvents implements RewardVideoADListener {
        final String adPlacement;
        final AdLoadListener listener;
        RewardVideoAD rewardVideoAD;
        AdShowListener showListener;

        VideoEvents(String adPlacement, AdLoadListener listener) {
            this.adPlacement = adPlacement;
            this.listener = listener;
        }

        @Override
        public void onADLoad() {
            // Cleared before the listener runs, so the listener may start a new load for this
            // placement at once without being refused.
            loadingPlacements.remove(adPlacement);
            // The load time is taken here, when the SDK reports the ad, not when load was called.
            listener.onAdLoaded(new QqRewardVideoAd(adPlacement, vender, AdPlacements.INSTANCE.getPriority(adPlacement), System.currentTimeMillis(), this));
        }

        @Override
        public void onError(AdError error) {
            loadingPlacements.remove(adPlacement);
            // The event value is the placement without its prefix, an underscore, then the error
            // code: "AD_PLACEMENT_TIGER_NEW" with code 100 gives "TIGER_NEW_100".
            MobclickAgent.onEvent(context, "QQErrorLog", StringsKt.removePrefix(adPlacement, "AD_PLACEMENT_") + "_" + error.getErrorCode());
            listener.onLoadFailed(adPlacement, "WPQQRewardVideoAdLoader onError, errorCode:" + error.getErrorCode() + ", errorMsg:" + error.getErrorMsg());
        }

        @Override
        public void onADShow() {
            // showListener is assigned only in QqRewardVideoAd.show, just before showAD, so these
            // callbacks go to the listener of the latest show.
            showListener.onAdShow();
        }

        @Override
        public void onADClick() {
            showListener.onAdClicked();
        }

        @Override
        public void onVideoComplete() {
            showListener.onVideoComplete();
        }

        @Override
        public void onReward() {
            showListener.onAdReward();
        }

        @Override
        public void onADClose() {
            showListener.onAdClose();
        }
    }

    static final class QqRewardVideoAd extends CachedAd {
        final VideoEvents events;

        QqRewardVideoAd(String adPlacement, String vender, int priority, long loadTime, VideoEvents events) {
            super(adPlacement, vender, priority, loadTime, null, 0);
            this.events = events;
        }

        @Override
        public void show(AdShowListener listener, Activity activity) {
            // Set before showAD so the SDK's show callbacks, which read it, find this listener;
            // showing the same ad again replaces it.
            events.showListener = listener;
            events.rewardVideoAD.showAD(activity);
        }
    }
}
