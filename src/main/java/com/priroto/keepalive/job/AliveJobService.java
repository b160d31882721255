package com.priroto.keepalive.job;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.priroto.stepcounter.TodayStepService;

/**
 * The keep-alive job that AliveJobScheduler schedules: each run starts the step service again, so
 * counting goes on after the system has stopped it.
 */
public class AliveJobService extends JobService {
    private static boolean running;

    /** True while an instance of this service exists. */
    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        startService(new Intent(this, TodayStepService.class));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
