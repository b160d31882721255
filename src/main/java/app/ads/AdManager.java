/*
 * Reads an integer config flag to decide whether ads are enabled and, if so, initializes two ad
 * SDKs and gives four ad managers (splash, express, reward video, interstitial) each a fixed list
 * of loaders built from the same context. The two entry points share the static adEnabled and
 * started flags. start repeats the whole setup on every enabled call, while startIfNotStarted
 * skips it once started is true. Both recompute adEnabled on every call before deciding anything.
 */
package app.ads;

import kotlin.collections.CollectionsKt;
import app.ad.express.ExpressAdManager;
import app.ads.interstitial.InterstitialAdManager;
import ad.loader.bjx.AdPlacements;
import ad.loader.bjx.BjxExpressAdLoader;
import ad.loader.bjx.BjxRewardVideoAdLoader;
import app.ad.placement.QqNativeExpressAdLoader;
import app.ad.placement.QqSplashAdLoader;
import app.ad.placement.SplashAdProvider;
import app.ad.placement.SplashScheduleTask;
import ad.loader.tt.TTExpressAdLoader;
import ad.loader.tt.TTInterstitialAdLoader;
import ad.loader.tt.TTRewardVideoAdLoader;
import ad.loader.tt.TTSplashAdLoader;
import ad.loader.tt.ToutiaoAdManager;
import app.ads.pool.RewardVideoAdManager;
import app.ad.splash.AdProvider;
import app.ad.splash.SplashAdManager;
import app.config.ConfigManager;

import android.content.Context;

import com.priroto.walkerpal.WPApplication;

public final class AdManager {

    /**
     * 是否开启了广告
     */
    public static boolean adEnabled;

    /**
     * 系统是否开始了广告逻辑
     */
    public static boolean started;

    public static final AdManager INSTANCE = new AdManager();

    /**
     * Runs the full setup whenever the flag is on, even after an earlier call already did, so each
     * enabled call creates fresh loader instances for every manager.
     */
    public final void start(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        // The key is the config's last dash segment plus a fixed suffix, e.g. segment "abc" gives
        // "abc_1.0.0_ad_enable". The fallback is 1, and only the value 1 enables ads, so 0 or 2
        // both disable them.
        adEnabled = ConfigManager.INSTANCE.getInt(ConfigManager.INSTANCE.getLastDashSegment() + "_1.0.0_ad_enable", 1) == 1;
        if (adEnabled) {
            ToutiaoAdManager.instance.initSdk(context);
            // The context must be a WPApplication instance; any other Context fails this cast
            // after the Toutiao SDK has already been initialized.
            AdPlacements.INSTANCE.initSdk((WPApplication) context);
            SplashAdManager.INSTANCE.setAdLoaders(CollectionsKt.listOf(new AdProvider[]{
                    new TTSplashAdLoader(context),
                    new QqSplashAdLoader(context)}));

            ExpressAdManager.INSTANCE.setAdLoaders(CollectionsKt.listOf(new app.ad.express.AdLoader[]{
                    new TTExpressAdLoader(context),
                    new QqNativeExpressAdLoader(context),
                    new BjxExpressAdLoader(context)}));

            RewardVideoAdManager.INSTANCE.setAdLoaders(CollectionsKt.listOf(new app.ads.pool.AdLoader[]{
                    new TTRewardVideoAdLoader(context),
                    new SplashAdProvider(context),
                    new BjxRewardVideoAdLoader(context)}));
            InterstitialAdManager.INSTANCE.setLoaders(CollectionsKt.listOf(new app.ads.interstitial.AdLoader[]{
                    new TTInterstitialAdLoader(context),
                    new SplashScheduleTask(context)
            }));
            // Set only after all four managers have their loaders, so if any earlier step throws,
            // started stays false and startIfNotStarted will try again.
            started = true;
        }
    }

    /**
     * Same setup as start, but a no-op once started is true, which makes repeated calls cheap.
     */
    public final void startIfNotStarted(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        adEnabled = ConfigManager.INSTANCE.getInt(ConfigManager.INSTANCE.getLastDashSegment() + "_1.0.0_ad_enable", 1) == 1;
        // When the flag turns off, nothing is torn down and started keeps its earlier value. So a
        // later call with ads re-enabled still skips setup if a previous call completed it.
        if (adEnabled && !started) {
            ToutiaoAdManager.instance.initSdk(context);
            AdPlacements.INSTANCE.initSdk((WPApplication) context);
            SplashAdManager.INSTANCE.setAdLoaders(CollectionsKt.listOf(new AdProvider[]{
                    new TTSplashAdLoader(context),
                    new QqSplashAdLoader(context)}));

            ExpressAdManager.INSTANCE.setAdLoaders(CollectionsKt.listOf(new app.ad.express.AdLoader[]{
                    new TTExpressAdLoader(context),
                    new QqNativeExpressAdLoader(context),
                    new BjxExpressAdLoader(context)}));

            RewardVideoAdManager.INSTANCE.setAdLoaders(CollectionsKt.listOf(new app.ads.pool.AdLoader[]{
                    new TTRewardVideoAdLoader(context),
                    new SplashAdProvider(context),
                    new BjxRewardVideoAdLoader(context)}));
            InterstitialAdManager.INSTANCE.setLoaders(CollectionsKt.listOf(new app.ads.interstitial.AdLoader[]{
                    new TTInterstitialAdLoader(context),
                    new SplashScheduleTask(context)
            }));
            started = true;
        }
    }

}
