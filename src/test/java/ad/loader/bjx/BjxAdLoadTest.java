/*
 * Robolectric tests that drive the BJX express and reward-video loaders until their load finishes.
 * Each test starts a load, checks that the loader marks the placement as loading, and then pumps
 * the main looper until that mark clears. Each test then checks which listener calls arrived. The
 * express test clears ExpressAdManager's shared state and installs the BJX loader ahead of a TT
 * loader. It then expects exactly one loaded ad, with vendor TT, and no failure. The reward test
 * uses the BJX loader alone and expects no ad and exactly one failure.
 */
package ad.loader.bjx;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A BJX load goes from the mediation's loader through the SDK's entry to AdHelper, whose request
 * to the SDK's hidden (empty) address fails; the SDK's error path then tells the loader.
 */
@RunWith(RobolectricTestRunner.class)
public class BjxAdLoadTest {
    private Activity activity;
    /**
     * JUnit creates a fresh instance for each test, so both lists start empty.
     */
    private final List<String> loaded = new ArrayList<>();
    private final List<String> failed = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Waits at most 300 rounds of 10 ms, about three seconds, and then returns even if not
        // done; the assertFalse that follows catches a timeout. Sleeping gives background threads
        // time, and idle runs the tasks they posted to the main thread.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void expressLoadEndsInTheSdkErrorPathAndTheMediationServesTheNextVendor() throws Exception {
        BjxExpressAdLoader loader = new BjxExpressAdLoader(activity);
        // ExpressAdManager keeps static state, so callbacks or pooled ads left by other tests are
        // cleared first.
        app.ad.express.ExpressAdManager.callbacks.clear();
        app.ad.express.ExpressAdManager.adPool.adsByPlacement.clear();
        app.ad.express.ExpressAdManager.INSTANCE.setAdLoaders(
                java.util.Arrays.asList(loader, new ad.loader.tt.TTExpressAdLoader(activity)));
        app.ad.express.ExpressAdManager.INSTANCE.loadAd2("AD_PLACEMENT_CHECK_IN_NEW", new app.ad.express.AdLoadListener() {
            @Override
            public void onAdLoaded(app.ad.express.ExpressAd ad) {
                loaded.add(ad.vender);
            }

            @Override
            public void onAdFailed(String placement, String msg) {
                failed.add(msg);
            }
        }, activity);
        // Checked before the looper runs, so the placement must be marked as loading while loadAd2
        // is still running.
        assertTrue(loader.isLoading("AD_PLACEMENT_CHECK_IN_NEW"));

        idleUntil(() -> !loader.isLoading("AD_PLACEMENT_CHECK_IN_NEW"));

        assertFalse(loader.isLoading("AD_PLACEMENT_CHECK_IN_NEW"));
        // Exactly one ad arrived, and its vender is TT.
        assertEquals("[TT]", loaded.toString());
        assertTrue(failed.isEmpty());
    }

    @Test
    public void rewardLoadEndsInTheSdkErrorPathAndFreesThePlacement() throws Exception {
        BjxRewardVideoAdLoader loader = new BjxRewardVideoAdLoader(activity, "", 2);
        loader.load("AD_PLACEMENT_REWARD_VIDEO_NEW", new app.ads.pool.AdLoadListener() {
            @Override
            public void onAdLoaded(app.ads.pool.CachedAd ad) {
                loaded.add(ad.placement);
            }

            @Override
            public void onLoadFailed(String placement, String msg) {
                failed.add(msg);
            }
        }, activity);
        // The loading mark must already be set when load returns, before any queued work has run.
        assertTrue(loader.isLoading("AD_PLACEMENT_REWARD_VIDEO_NEW"));

        idleUntil(() -> !loader.isLoading("AD_PLACEMENT_REWARD_VIDEO_NEW"));

        assertFalse(loader.isLoading("AD_PLACEMENT_REWARD_VIDEO_NEW"));
        assertTrue(loaded.isEmpty());
        // The listener hears exactly one failure, not a repeated one.
        assertEquals(1, failed.size());
    }
}
