/*
 * Drives the splash, express, reward-video and interstitial managers end to end under Robolectric.
 * Each test puts real TT and QQ loader objects into a manager's static loader list, asks the
 * manager for a placement, then idles the main looper so that the queued callbacks arrive before
 * any assertion. The managers keep their listeners, pools and loaders in static fields that
 * outlive a test, so setUp empties listeners and pools and nulls the parsed config first. Each
 * test that loads sets its own loaders. Outcomes are recorded as strings in events, which gives
 * the assertions a fixed order to compare.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.loader.tt.TTExpressAdLoader;
import ad.loader.tt.TTRewardVideoAdLoader;
import ad.loader.tt.TTSplashAdLoader;
import ad.loader.tt.ToutiaoAdManager;
import app.ad.express.AdInteractionListener;
import app.ad.express.AdLoadListener;
import app.ad.express.ExpressAd;
import app.ad.express.ExpressAdManager;
import app.ad.placement.QqNativeExpressAdLoader;
import app.ad.placement.QqSplashAdLoader;
import app.ad.placement.SplashAdProvider;
import app.ad.splash.Ad;
import app.ad.splash.AdCloseEvents;
import app.ad.splash.AdListener;
import app.ad.splash.SplashAdManager;
import app.ads.interstitial.InterstitialAdManager;
import app.ads.pool.AdShowListener;
import app.ads.pool.CachedAd;
import app.ads.pool.RewardVideoAdManager;
import app.config.ConfigManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad layer's jobs through its managers, with the loaders AdManager registers for TT and QQ
 * (the Pangle and GDT stand-ins answer on the main looper).
 */
@RunWith(RobolectricTestRunner.class)
public class AdMediationTest {
    /**
     * These are the placement keys as the managers look them up. HOME is the express slot that the
     * preloads fill twice, and REWARD is the reward-video slot whose TT code id one test blanks
     * out.
     */
    private static final String HOME = "AD_PLACEMENT_HOME_PAGE_NEW";
    private static final String REWARD = "AD_PLACEMENT_REWARD_VIDEO_NEW";
    private static final String HOME_BACK = "AD_PLACEMENT_HOME_BACK_NEW";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so this list of callback names, kept in arrival
     * order, starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // Clears any config left by an earlier test, so only what this test sets is read.
        ConfigManager.configJson = null;
        // Static listener lists and pools survive between tests; emptying them keeps an ad or
        // callback from an earlier test out of this one. Loader lists are left alone because each
        // loading test sets its own.
        SplashAdManager.listeners.clear();
        SplashAdManager.adPool.adsByPlacement.clear();
        ExpressAdManager.callbacks.clear();
        ExpressAdManager.adPool.adsByPlacement.clear();
        RewardVideoAdManager.listeners.clear();
        RewardVideoAdManager.adPool.adsByPlacement.clear();
        InterstitialAdManager.callbacks.clear();
        InterstitialAdManager.pool.adsByPlacement.clear();
        // setup() takes the activity through create, start and resume, so the loaders and show
        // calls have a live host.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs every task already posted to the main looper without moving its clock. Vendor callbacks
     * are posted there, so each load or show needs this call before asserting.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRegistersEveryVendorUnlessTheChannelTurnsAdsOff() throws Exception {
        // Resets the once-only guard so startIfNotStarted does its work again here. It also
        // empties one loader list, so an empty result cannot come from leftovers.
        AdManager.started = false;
        ExpressAdManager.loaders.clear();
        // The key joins ConfigManager's last dash segment with a version suffix. A value of 0 must
        // make start return early, leaving started false and registering nothing.
        ConfigManager.configJson = new JSONObject("{\"" + ConfigManager.INSTANCE.getLastDashSegment() + "_1.0.0_ad_enable\":0}");
        AdManager.INSTANCE.startIfNotStarted(app);
        assertFalse(AdManager.started);
        assertTrue(ExpressAdManager.loaders.isEmpty());

        // Without that key start goes ahead, and the counts below are the loaders it registers for
        // each manager.
        ConfigManager.configJson = null;
        AdManager.INSTANCE.startIfNotStarted(app);
        assertTrue(AdManager.started);
        assertEquals(2, SplashAdManager.adLoaders.size());
        assertEquals(3, ExpressAdManager.loaders.size());
        assertEquals(3, RewardVideoAdManager.adLoaders.size());
        assertEquals(2, InterstitialAdManager.loaders.size());
    }

    @Test
    public void splashAdShowsThenTheAppGoesOn() {
        // TT comes first in this list, and the first event shows that its ad is the one delivered.
        SplashAdManager.INSTANCE.setAdLoaders(Arrays.asList(new TTSplashAdLoader(app), new QqSplashAdLoader(app)));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        // Here onClosed is the callback that hands over the loaded ad, so the test shows the ad
        // from inside it.
        SplashAdManager.INSTANCE.loadAd5("AD_PLACEMENT_SPLASH_NEW", new AdListener() {
            @Override public void onError(String adPlacement, String message) {
                events.add("error");
            }

            @Override public void onClosed(Ad ad) {
                events.add("loaded " + ad.vendor);
                ad.show(container, new AdCloseEvents() {
                    @Override public void onAdClicked() {
                        events.add("clicked");
                    }

                    @Override public void onAdViewed() {
                        events.add("viewed");
                    }

                    @Override public void onAdDismissed(CloseReason reason, String message) {
                        events.add("dismissed " + reason);
                    }
                });
            }
        }, activity);
        // After one idle the ad sits in the container and has been reported viewed, but nothing
        // has dismissed it yet.
        idle();
        assertEquals(Arrays.asList("loaded TT", "viewed"), events);
        assertEquals(1, container.getChildCount());

        // Moving the looper clock 5 seconds lets the splash run out its time, which ends in a
        // TIME_OVER dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("loaded TT", "viewed", "dismissed TIME_OVER"), events);
    }

    @Test
    public void pageSlotGetsTheTopPriorityAdInMode0AndTheWeightedPickInMode1() throws Exception {
        ExpressAdManager.INSTANCE.setAdLoaders(Arrays.asList(new TTExpressAdLoader(app), new QqNativeExpressAdLoader(app)));

        // TT's default priority (100) is above QQ's (90)
        ConfigManager.configJson = new JSONObject("{\"home_ad_mode\":0}");
        // Both loaders have preloaded an ad, and mode 0 serves the one with the higher priority.
        assertEquals("TT", pageSlotAd().vender);

        // Mode 1 picks by weight. With TT at 0 and QQ at 1 the test expects QQ every time, so the
        // result does not depend on chance.
        ConfigManager.configJson = new JSONObject("{\"home_ad_mode\":1,\"tt_home_ad_weight_new\":0,\"qq_home_ad_weight_new\":1}");
        assertEquals("QQ", pageSlotAd().vender);
    }

    /** Preloads the home slot from every vendor, then loads it and shows the ad the pool hands out. */
    private ExpressAd pageSlotAd() {
        // Emptied first because pageSlotAd runs twice in one test, and the second preload must
        // start from an empty slot for the count of 2 to hold.
        ExpressAdManager.adPool.adsByPlacement.clear();
        ExpressAdManager.INSTANCE.preloadAd2(HOME, activity);
        idle();
        // Two ads, one from each loader, are pooled under HOME before any load is asked for.
        assertEquals(2, ExpressAdManager.adPool.adsByPlacement.get(HOME).size());

        // The load is served from the pool, so which of the two comes back is the manager's choice
        // under the current mode.
        ExpressAd ad = loadHomeSlot();
        FrameLayout slot = new FrameLayout(activity);
        activity.setContentView(slot);
        // The listener does nothing, because the test only checks that showing adds one view to
        // the slot.
        ad.show2(slot, new AdInteractionListener() {
            @Override public void onAdClosed() {
            }

            @Override public void onAdError(String error) {
            }

            @Override public void onAdClicked() {
            }
        }, activity);
        idle();
        assertEquals(1, slot.getChildCount());
        return ad;
    }

    private ExpressAd loadHomeSlot() {
        // A one-element array lets the anonymous listener hand the ad out, since captured locals
        // must be effectively final.
        ExpressAd[] loaded = new ExpressAd[1];
        ExpressAdManager.INSTANCE.loadAd2(HOME, new AdLoadListener() {
            @Override public void onAdLoaded(ExpressAd ad) {
                loaded[0] = ad;
            }

            @Override public void onAdFailed(String placement, String msg) {
                events.add("failed " + msg);
            }
        }, activity);
        idle();
        // On failure the assertion message prints events, where onAdFailed recorded the reason.
        assertNotNull(events.toString(), loaded[0]);
        return loaded[0];
    }

    @Test
    public void aStaleAdIsDroppedAndAFreshOneLoaded() {
        ExpressAdManager.INSTANCE.setAdLoaders(Arrays.asList(new TTExpressAdLoader(app), new QqNativeExpressAdLoader(app)));
        // older than ad_valid_duration_minutes (30)
        ExpressAd stale = new ExpressAd(HOME, "TT", 100, System.currentTimeMillis() - Duration.ofMinutes(31).toMillis()) {
            @Override public void show2(ViewGroup vg, AdInteractionListener listener, Activity activity) {
            }

            @Override public void load() {
            }
        };
        // It is pooled directly, without a loader, so it is the only ad under HOME when the load
        // starts.
        ExpressAdManager.adPool.addAd(stale);

        ExpressAd served = loadHomeSlot();
        // A different object stamped less than a minute ago shows that the stale ad was skipped
        // and a new load ran.
        assertNotSame(stale, served);
        assertTrue(System.currentTimeMillis() - served.getTimestamp() < 60_000);
    }

    /**
     * Installs TT's reward loader and SplashAdProvider, loads REWARD and returns the ad. The
     * result is null if onAdLoaded did not come during the idle; a failure only adds "failed" to
     * events.
     */
    private CachedAd loadRewardVideo() {
        RewardVideoAdManager.INSTANCE.setAdLoaders(Arrays.asList(new TTRewardVideoAdLoader(app), new SplashAdProvider(app)));
        CachedAd[] loaded = new CachedAd[1];
        RewardVideoAdManager.INSTANCE.loadAd(REWARD, new app.ads.pool.AdLoadListener() {
            @Override public void onAdLoaded(CachedAd ad) {
                loaded[0] = ad;
            }

            @Override public void onLoadFailed(String adPlacement, String message) {
                events.add("failed");
            }
        }, activity);
        idle();
        return loaded[0];
    }

    @Test
    public void rewardVideosRewardReachesTheCaller() {
        CachedAd ad = loadRewardVideo();
        // The show callbacks arrive on the looper. The close comes only once the dialog opened for
        // the ad is dismissed.
        ad.show(new AdShowListener() {
            @Override public void onAdShow() {
                events.add("show");
            }

            @Override public void onAdReward() {
                events.add("reward");
            }

            @Override public void onAdClicked() {
            }

            @Override public void onAdClose() {
                events.add("close");
            }

            @Override public void onAdError(String s) {
                events.add("error");
            }

            @Override public void onVideoComplete() {
                events.add("complete");
            }
        }, activity);
        idle();
        // Completion comes before the reward, and close has not arrived yet.
        assertEquals(Arrays.asList("show", "complete", "reward"), events);

        // Dismissing the latest dialog plays the user closing the ad, which brings the close
        // callback.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(Arrays.asList("show", "complete", "reward", "close"), events);
    }

    @Test
    public void aFailedVendorFallsThroughToTheNext() {
        // TT gets no code id for the placement, so its load fails; QQ's still comes in
        String ttId = ToutiaoAdManager.placementIds.put(REWARD, "");
        // put returned the previous id, and finally writes it back, because placementIds is static
        // and other tests need TT's id.
        try {
            CachedAd ad = loadRewardVideo();
            // The ad comes from QQ. An empty events list shows that onLoadFailed never fired, so
            // TT's failure stayed inside the manager.
            assertEquals("QQ", ad.vender);
            assertTrue(events.isEmpty());
        } finally {
            ToutiaoAdManager.placementIds.put(REWARD, ttId);
        }
    }
}
