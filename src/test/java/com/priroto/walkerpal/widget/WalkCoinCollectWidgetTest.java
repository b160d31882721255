/*
 * Robolectric test of the step widget. Creating a widget starts UpdateWidgetService; the test then
 * runs that service itself and catches the RemoteViews it pushes to the whole provider through the
 * ProviderUpdates shadow. It inflates those views and checks the steps, completion text, progress
 * bar and the coin button's link to MainActivity.
 */
package com.priroto.walkerpal.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.priroto.walkerpal.MainActivity;
import com.priroto.walkerpal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.steps.StepCounter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WalkCoinCollectWidgetTest.ProviderUpdates.class)
public class WalkCoinCollectWidgetTest {
    /** Keeps what is pushed to a whole provider, which Robolectric's AppWidgetManager drops. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        /**
         * Static so the test can read what the shadow instance captured; volatile so a write from
         * any thread is seen by the polling loop.
         */
        static volatile RemoteViews pushed;

        /**
         * Only this provider-wide overload is replaced; updates by widget id keep the base
         * shadow's handling.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            pushed = views;
        }
    }

    @Test
    public void theWidgetStartsTheUpdateServiceWhichPushesTodaysSteps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The widget must show 1234 steps and the 20% completion derived from them.
        StepCounter.INSTANCE.setRefreshedSteps(1234);
        // Clears earlier services so the next started service is the one this widget creation
        // starts.
        shadowOf(app).clearStartedServices();
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(WalkCoinCollectWidget.class, R.layout.layout_widget);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateWidgetService.class.getName(), started.getComponent().getClassName());

        // The static survives between tests, so it is reset before the service runs.
        ProviderUpdates.pushed = null;
        ServiceController<UpdateWidgetService> service = Robolectric.buildService(UpdateWidgetService.class, started).create();
        try {
            // Polls up to 100 times, 20 ms apart (about 2 s); if nothing was pushed, the next line
            // throws a NullPointerException.
            for (int i = 0; i < 100 && ProviderUpdates.pushed == null; i++) Thread.sleep(20);
            // apply inflates the RemoteViews into real views under a FrameLayout, so their texts
            // can be read and their click intents fire.
            View widget = ProviderUpdates.pushed.apply(app, new FrameLayout(app));
            assertEquals("1234", ((TextView) widget.findViewById(R.id.walk_step)).getText().toString());
            assertEquals("已完成 20%", ((TextView) widget.findViewById(R.id.complete_rate)).getText().toString());
            assertEquals(20, ((ProgressBar) widget.findViewById(R.id.progress_bar)).getProgress());

            widget.findViewById(R.id.get_coin_button).performClick();
            // Clicking the coin button fires its intent, which Robolectric records as a started
            // activity.
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // In finally so the service is destroyed even when an assertion fails.
            service.destroy();
        }
    }
}
