/*
 * Starts one QQ interstitial load per placement and relays the SDK's callbacks to the interstitial
 * pool's listeners. load marks the placement busy in the inherited placements collection and
 * builds an InterstitialEvents that is both the SDK listener and the holder of the
 * UnifiedInterstitialAD; onADReceive or onNoAD clears the mark. A received ad reaches the
 * AdLoadCallback as a QqInterstitialAd sharing that InterstitialEvents. Its show sets the
 * AdInteractionListener for exposure, click and close, and its release destroys the SDK object.
 */
package app.ad.placement;

import app.ads.interstitial.AdInteractionListener;
import app.ads.interstitial.AdLoadCallback;
import app.ads.interstitial.AdLoader;
import app.ads.interstitial.CachedAd;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import kotlin.text.StringsKt;

/**
 * Loads QQ interstitials for InterstitialAdManager, one request at a time per placement. Load
 * errors are sent to MobclickAgent under "QQErrorLog".
 */
public final class SplashScheduleTask extends AdLoader {
    public final Context context;

    public SplashScheduleTask(Context context) {
        super(context, "QQ");
        this.context = context;
    }

    @Override
    public void load(String adPlacement, AdLoadCallback listener, Activity activity) {
        // A placement that is already loading fails at once.
        if (placements.contains(adPlacement)) {
            listener.onAdFailed(adPlacement, "WPQQInterstitialAdLoader " + adPlacement + " is loading ad");
            return;
        }
        // Marked before the request; only onADReceive and onNoAD unmark it, so until one of them
        // runs every further load for this placement is refused.
        placements.add(adPlacement);
        InterstitialEvents events = new InterstitialEvents(adPlacement, listener);
        // Unlike the reward-video loader, the SDK object is built with the activity passed to load
        // rather than the stored context.
        events.interstitialAD = new UnifiedInterstitialAD(activity, "YOUR_QQ_APP_ID", AdPlacements.INSTANCE.getPlacementIds().get(adPlacement), events);
        events.interstitialAD.loadAD();
    }

    /**
     * Reports the load to the loader's listener, then the show to the listener given to show.
     */
    final class InterstitialEvents implements UnifiedInterstitialADListener {
        final String adPlacement;
        final AdLoadCallback listener;
        UnifiedInterstitialAD interstitialAD;
        AdInteractionListener showListener;

        InterstitialEvents(String adPlacement, AdLoadCallback listener) {
            this.adPlacement = adPlacement;
            this.listener = listener;
        }

        @Override
        public void onADReceive() {
            // Cleared before the callback runs, so the callback can request this placement again
            // straight away.
            placements.remove(adPlacement);
            // The load time is when the SDK hands over the ad, and the priority comes from
            // AdPlacements for this placement.
            listener.onAdLoaded(new QqInterstitialAd(adPlacement, vendor, AdPlacements.INSTANCE.getPriority(adPlacement), System.currentTimeMillis(), this));
        }

        @Override
        public void onNoAD(AdError error) {
            placements.remove(adPlacement);
            // Same event format as the reward loader: the placement minus "AD_PLACEMENT_", an
            // underscore, then the error code.
            MobclickAgent.onEvent(context, "QQErrorLog", StringsKt.removePrefix(adPlacement, "AD_PLACEMENT_") + "_" + error.getErrorCode());
            listener.onAdFailed(adPlacement, "WPQQInterstitialAdLoader onNoAD, errorCode:" + error.getErrorCode() + ", errorMsg:" + error.getErrorMsg());
        }

        @Override
        public void onADExposure() {
            showListener.onAdShow();
        }

        @Override
        public void onADClicked() {
            showListener.onAdClicked();
        }

        @Override
        public void onADClosed() {
            // Closing reaches the listener as onAdDismiss; like the other two callbacks it needs
            // show to have set showListener first.
            showListener.onAdDismiss();
        }
    }

    static final class QqInterstitialAd extends CachedAd {
        final InterstitialEvents events;

        QqInterstitialAd(String adPlacement, String vendor, int priority, long loadTime, InterstitialEvents events) {
            super(adPlacement, vendor, priority, loadTime);
            this.events = events;
        }

        @Override
        public void show(AdInteractionListener listener, Activity activity) {
            // Assigned before show so exposure, click and close callbacks go to this listener; a
            // later show replaces it.
            events.showListener = listener;
            events.interstitialAD.show(activity);
        }

        @Override
        public void release() {
            // Frees the SDK interstitial held by the shared events object.
            events.interstitialAD.destroy();
        }
    }
}
