/*
 * Launches NativeAdContainerActivity with a FLAG_NATIVE_FROM_TYPE extra and drains the main
 * looper. It then checks that exactly one ad view sits in adContainer and that no activity has
 * started yet. Moving the looper clock forward five seconds must then start MainActivity and
 * finish the screen, so routing waits for a timed countdown rather than happening on creation.
 */
package com.priroto.walkerpal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.priroto.walkerpal.MainActivity;
import com.priroto.walkerpal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NativeAdContainerActivityTest {

    @Test
    public void splashBackupScreenShowsAFeedAdThenRoutesAfterItsCountdown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeAdContainerActivity.class)
                .putExtra("FLAG_NATIVE_FROM_TYPE", 1001);
        NativeAdContainerActivity activity = Robolectric.buildActivity(NativeAdContainerActivity.class, intent).setup().get();
        // Idling runs the work posted during setup, so the ad view is attached before the
        // container's children are counted.
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout adContainer = activity.findViewById(R.id.adContainer);
        assertEquals(1, adContainer.getChildCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Five seconds of simulated time lets the countdown's delayed work run; that work is what
        // starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
