/*
 * Schedules one persisted, periodic job that runs AliveJobService only while the device is
 * charging. Nothing is scheduled if that service already reports it is running, or if the platform
 * is older than Lollipop.
 */
package app.keepalive2

import android.annotation.TargetApi
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import com.priroto.keepalive.job.AliveJobService

class AliveJobScheduler @TargetApi(Build.VERSION_CODES.LOLLIPOP) constructor(
    val mContext: Context
) {
    val jobScheduler: JobScheduler

    init {
        jobScheduler = mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun scheduleAliveJob() {
        if (AliveJobService.isRunning()) {
            return
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }

        // The job id is fixed at 1, so scheduling again replaces any earlier job that has the same
        // id.
        val builder = JobInfo.Builder(1, ComponentName(mContext, AliveJobService::class.java))
        builder.setPeriodic(3000)
        builder.setPersisted(true)
        builder.setRequiresCharging(true)
        val pingJob = builder.build()
        jobScheduler.schedule(pingJob)
    }
}
