/*
 * Checks MainActivity's wiring. The bottom navigation and the ViewPager must follow each other.
 * The policy dialog must appear until its confirm button stores the agreement flag in MMKV. The
 * back key must either show the pooled home-back interstitial and finish once it is dismissed, or,
 * with an empty pool, start NativeAdContainerActivity and finish at once.
 * InterstitialAdManager.pool is shared static state, so the back tests clear adsByPlacement
 * themselves at the moment that matters.
 */
package com.priroto.walkerpal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mmkv.MMKV;

import app.ads.interstitial.InterstitialAdManager;
import app.login.policy.PolicyDialog;

import com.priroto.walkerpal.common.NativeAdContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theNavigationAndThePagerSwitchTabsTogether() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavigationView);

        navigation.setSelectedItemId(R.id.navigation_me);
        shadowOf(Looper.getMainLooper()).idle();
        // The me item selects page 3, so the order of pages and of menu items must stay in step.
        assertEquals(3, pager.getCurrentItem());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 maps back to the walk record item.
        assertEquals(R.id.navigation_walkrecord, navigation.getSelectedItemId());
    }

    @Test
    public void thePolicyDialogIsShownUntilItsConfirmStoresTheAgreement() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy instanceof PolicyDialog && policy.isShowing());

        policy.findViewById(R.id.confirmButton).performClick();
        assertFalse(policy.isShowing());
        // The confirm click both closes the dialog and persists the agreement under this MMKV key;
        // the second start below reads that key.
        assertTrue(MMKV.defaultMMKV().getBoolean("MMKV_HAS_AGREED_POLICY", false));

        // Clears the record of shown dialogs, so a null below means the second start showed none.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backShowsTheHomeBackInterstitialThatTheMainScreenPreloadedThenCloses() {
        // Cleared before the activity exists, so a valid ad afterwards can only come from this
        // start's preload.
        InterstitialAdManager.pool.adsByPlacement.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(InterstitialAdManager.INSTANCE.hasValidAd("AD_PLACEMENT_HOME_BACK_NEW"));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        // The latest dialog must be the ad, not the policy dialog that a fresh start also shows.
        assertTrue(ad.isShowing() && !(ad instanceof PolicyDialog));
        // a tap on the ad is a click, not a close
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click alone must not finish the activity.
        assertFalse(activity.isFinishing());
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Only dismissing the ad finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoPooledInterstitialBackOpensTheFeedAdScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared after setup, so whatever the start preloaded is gone when back is pressed.
        InterstitialAdManager.pool.adsByPlacement.clear();
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NativeAdContainerActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries 1003 as the origin type read by the feed ad screen.
        assertEquals(1003, next.getIntExtra("FLAG_NATIVE_FROM_TYPE", 0));
        assertTrue(activity.isFinishing());
    }
}
