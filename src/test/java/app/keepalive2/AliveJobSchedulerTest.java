package app.keepalive2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import com.priroto.keepalive.job.AliveJobService;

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
        JobInfo job = jobScheduler.getPendingJob(1);
        assertEquals(AliveJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPersisted() && job.isRequireCharging() && job.isPeriodic());

        jobScheduler.cancelAll();
        ServiceController<AliveJobService> running = Robolectric.buildService(AliveJobService.class).create();
        try {
            new AliveJobScheduler(app).scheduleAliveJob();
            assertTrue(jobScheduler.getAllPendingJobs().isEmpty());
        } finally {
            running.destroy();
        }
    }
}
