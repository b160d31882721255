/*
 * Checks the two keep-alive mechanisms on Robolectric's Android. AliveJobScheduler must queue a
 * persisted, charging-only, periodic job for AliveJobService, and must queue nothing while an
 * AliveJobService instance exists. Screen-off and screen-on broadcasts must open and then finish
 * OnePixelActivity. The second test registers no receiver itself, so the broadcast alone has to
 * lead to the activity start.
 */
package app.keepalive2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import android.app.Activity;
import android.content.Intent;

import com.priroto.keepalive.job.AliveJobService;
import com.priroto.keepalive.onepixel.OnePixelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AliveJobSchedulerTest {
    @Test
    public void schedulesTheKeepAliveJobUnlessItsServiceIsRunning() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler jobScheduler = app.getSystemService(JobScheduler.class);

        new AliveJobScheduler(app).scheduleAliveJob();
        // Job id 1 is the id the scheduler is expected to use; getPendingJob gives null for any
        // other id, so a changed id fails on the next line.
        JobInfo job = jobScheduler.getPendingJob(1);
        assertEquals(AliveJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPersisted() && job.isRequireCharging() && job.isPeriodic());

        // Removes the first job so the emptiness check below sees only what the second call
        // schedules.
        jobScheduler.cancelAll();
        // The service is created and left alive while the scheduler runs again; that call is
        // expected to queue nothing.
        ServiceController<AliveJobService> running = Robolectric.buildService(AliveJobService.class).create();
        try {
            new AliveJobScheduler(app).scheduleAliveJob();
            assertTrue(jobScheduler.getAllPendingJobs().isEmpty());
        } finally {
            // In finally, so the service is torn down even when the assertion above fails.
            running.destroy();
        }
    }

    @Test
    public void theScreenTurningOffShowsTheOnePixelActivityAndTurningOnFinishesIt() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast reaches receivers only when the main looper runs; without this idle no
        // activity has been started yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OnePixelActivity.class.getName(), started.getComponent().getClassName());

        // Built from the very intent that was started, so this is the instance the screen-on
        // broadcast has to finish.
        Activity pixel = Robolectric.buildActivity(OnePixelActivity.class, started).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(pixel.isFinishing());
    }
}
