/*
 * Manages two kinds of notification: an ongoing step summary that follows a stored on/off flag,
 * and short reminder notifications held apart by a shared four-hour gap. setup must run first,
 * because it assigns notificationManager, which every show, notify and cancel path reads. setup
 * also creates the two channels, arms a daily alarm and subscribes to step events. The enable flag
 * and the last-sent time live in a multi-process MMKV store, so every process shares one flag and
 * one rate limit. Each step event refreshes the ongoing view and may send a reminder.
 */
package app.notification

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.steps.StepCounter.INSTANCE as StepCounter
import app.steps.StepsRefreshedEvent
import app.support.StepTimeConverter.INSTANCE as StepTimeConverter
import com.priroto.walkerpal.SplashActivity
import com.priroto.walkerpal.WPApplication
import com.priroto.walkerpal.notifcation.AlarmNotificationReceiver
import com.priroto.walkmoney.R
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object NotificationHelper {
    /**
     * Assigned only in setup; reading it before setup runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationManager: NotificationManager

    /**
     * Creates the channels, syncs the ongoing notification with the stored setting, schedules the
     * daily alarm and subscribes to step events. Registering the same subscriber twice makes
     * EventBus throw, so it subscribes only once per process.
     */
    fun setup(context: Context) {
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each channel is looked up first, so a repeated setup call does not rebuild a channel
            // that already exists.
            if (notificationManager.getNotificationChannel("NOTIFICATION_CHANNEL_ID_ONGOING_1000") == null) {
                val channel = NotificationChannel(
                    "NOTIFICATION_CHANNEL_ID_ONGOING_1000",
                    "常驻通知栏",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                // The ongoing notification is reposted on every step refresh, so its channel makes
                // no sound, vibration or light.
                channel.setSound(null, null)
                channel.enableVibration(false)
                channel.enableLights(false)
                notificationManager.createNotificationChannel(channel)
            }

            // IMPORTANCE_HIGH lets the reminders appear as heads-up notifications, unlike the
            // silent ongoing channel.
            if (notificationManager.getNotificationChannel("NOTIFICATION_CHANNEL_ID_NORMAL_1000") == null) {
                val channel = NotificationChannel(
                    "NOTIFICATION_CHANNEL_ID_NORMAL_1000",
                    "通知",
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationManager.createNotificationChannel(channel)
            }
        }

        // Brings the ongoing notification in line with the stored flag each time setup runs, using
        // the current total step count.
        if (isOngoingNotificationEnabled()) {
            showOngoingNotification(context, StepCounter.getTotalSteps())
        } else {
            cancelOngoingNotification()
        }

        // Daily reminder alarm at 20:00
        val alarmIntent =
            PendingIntent.getBroadcast(
                context,
                1002,
                Intent(context, AlarmNotificationReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        // Next 20:00:00.000 local time, then repeated every 24 hours.
        val firstAlarm = Calendar.getInstance()
        firstAlarm.timeInMillis = System.currentTimeMillis()
        firstAlarm.set(Calendar.HOUR_OF_DAY, 20)
        firstAlarm.set(Calendar.MINUTE, 0)
        firstAlarm.set(Calendar.SECOND, 0)
        firstAlarm.set(Calendar.MILLISECOND, 0)
        // Example: at 21:30 today's 20:00 has already passed, so the first alarm moves to tomorrow
        // at 20:00. At 19:00 it stays today. At exactly 20:00:00.000 it also moves to tomorrow,
        // because the check uses <=.
        if (firstAlarm.timeInMillis <= System.currentTimeMillis()) {
            firstAlarm.add(Calendar.DAY_OF_YEAR, 1)
        }
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setRepeating(
            AlarmManager.RTC_WAKEUP,
            firstAlarm.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            alarmIntent
        )

        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Evening reminder. It shares the four-hour gap and the no-started-activity rule with the step
     * reminder. The send time is stored before the notification is built.
     */
    fun sendNormalNotification(context: Context) {
        if (!canSendNormalNotification()) {
            return
        }

        MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE).encode(
            "MMKV_INTER_PROCESS_LAST_SEND_NORMAL_NOTIFICATION_TIME",
            System.currentTimeMillis()
        )

        val remoteViews =
            RemoteViews(context.packageName, R.layout.layout_normal_notification)
        // The step field is left blank, because this reminder carries no step count.
        remoteViews.setTextViewText(
            R.id.steps,
            ""
        )
        remoteViews.setTextViewText(
            R.id.stepsDesc,
            "今日步数金币已到账"
        )
        remoteViews.setTextViewText(
            R.id.desc,
            "睡前记得领取哦，过期作废！"
        )

        val targetIntent = Intent(context, SplashActivity::class.java)
            .addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_NEW_TASK
            )
        // This extra tells SplashActivity which notification was tapped; the other paths set their
        // own extras.
        targetIntent.putExtra("EXTRA_ALARM_NOTIFICATION_CLICKED", true)
        // Both reminders use request code 1001 with FLAG_UPDATE_CURRENT, so this pending intent
        // carries the extras of whichever reminder was built last.
        val targetPendingIntent: PendingIntent? = PendingIntent.getActivity(
            context,
            1001,
            targetIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = NotificationCompat.Builder(
            context,
            "NOTIFICATION_CHANNEL_ID_NORMAL_1000"
        )
        val notification = builder
            .setCustomContentView(remoteViews)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true)
            .setTicker(context.getString(R.string.app_name))
            .setSmallIcon(R.drawable.walker)
            .setContentIntent(targetPendingIntent)
            .build()

        // Both reminders post under id 1001, so a new one replaces the one already shown.
        notificationManager.notify(1001, notification)
        MobclickAgent.onEvent(context, "AlarmNotification", "Sent")
    }

    /**
     * Runs on the main thread. Events carry no context, so it uses the application instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStepsRefreshedEvent(event: StepsRefreshedEvent) {
        if (isOngoingNotificationEnabled()) {
            showOngoingNotification(WPApplication.instance, event.steps)
        }

        // The increment comes from StepCounter, not from the event. For example, an increment of
        // 501 can send a reminder, while 500 cannot. Either way the four-hour gap still applies.
        val stepInc = StepCounter.getTodayStepIncrement()
        if (stepInc > 500) {
            sendNormalNotificationStepInc(WPApplication.instance, stepInc)
        }
    }

    private fun sendNormalNotificationStepInc(context: Context, stepInc: Int) {
        if (!canSendNormalNotification()) {
            return
        }

        // The send is recorded before the notification is built. That starts the four-hour gap
        // that canSendNormalNotification checks.
        markNormalNotificationSent()

        val remoteViews =
            RemoteViews(context.packageName, R.layout.layout_normal_notification)
        remoteViews.setTextViewText(R.id.steps, "${stepInc}步")
        remoteViews.setTextViewText(
            R.id.stepsDesc,
            "金币已到账"
        )
        remoteViews.setTextViewText(
            R.id.desc,
            "过期作废哦，赶紧领！"
        )

        val targetIntent = Intent(context, SplashActivity::class.java)
            .addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_NEW_TASK
            )
        targetIntent.putExtra("EXTRA_STEPS_INC_NOTIFICATION_CLICKED", true)
        val targetPendingIntent: PendingIntent? = PendingIntent.getActivity(
            context,
            1001,
            targetIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = NotificationCompat.Builder(
            context,
            "NOTIFICATION_CHANNEL_ID_NORMAL_1000"
        )
        val notification = builder
            .setCustomContentView(remoteViews)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true)
            .setTicker(context.getString(R.string.app_name))
            .setSmallIcon(R.drawable.walker)
            .setContentIntent(targetPendingIntent)
            .build()

        notificationManager.notify(1001, notification)
        MobclickAgent.onEvent(context, "StepsIncNotification", "Sent")
    }

    /**
     * Each call reposts under id 1000, which updates the existing ongoing notification in place.
     * setOnlyAlertOnce keeps those updates from alerting again. The compact and expanded layouts
     * show the same percentage and step count.
     */
    fun showOngoingNotification(context: Context, todaySteps: Int) {
        val remoteViews =
            RemoteViews(context.packageName, R.layout.layout_ongoing_notification)
        remoteViews.setTextViewText(
            R.id.moreThanTextView,
            "${percentForSteps(todaySteps)}%"
        )
        remoteViews.setTextViewText(R.id.stepTextView, todaySteps.toString())

        val bigRemoteViews =
            RemoteViews(context.packageName, R.layout.layout_big_ongoing_notification)
        bigRemoteViews.setTextViewText(
            R.id.moreThanTextView,
            "${percentForSteps(todaySteps)}%"
        )
        bigRemoteViews.setTextViewText(R.id.stepTextView, todaySteps.toString())
        bigRemoteViews.setTextViewText(
            R.id.kilometreTextView,
            "${String.format("%.2f", (0.6f * todaySteps) / 1000f)}公里"
        )
        val time = StepTimeConverter.toTimeByStep(todaySteps)
        val hour = time.hour
        val minute = time.minute
        val second = time.second
        // Hours are left out when they are zero, so 0 h 25 min shows as minutes only. Seconds are
        // never shown.
        bigRemoteViews.setTextViewText(
            R.id.timeTextView,
            if (hour == 0) "${minute}分钟" else "${hour}小时${minute}分钟"
        )

        val targetIntent = Intent(context, SplashActivity::class.java)
            .addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            )
        targetIntent.putExtra("EXTRA_ONGOING_NOTIFICATION_CLICKED", true)
        // Request code 1000 keeps this pending intent separate from the reminders' code 1001, so
        // their extras do not overwrite each other.
        val targetPendingIntent: PendingIntent? = PendingIntent.getActivity(
            context,
            1000,
            targetIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = NotificationCompat.Builder(
            context,
            "NOTIFICATION_CHANNEL_ID_ONGOING_1000"
        )
        val notification = builder
            .setCustomContentView(remoteViews)
            .setCustomBigContentView(bigRemoteViews)
            .setOngoing(true)
            .setSmallIcon(R.drawable.walker)
            .setTicker(context.getString(R.string.app_name))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(targetPendingIntent)
            .setOnlyAlertOnce(true)
            .setVibrate(longArrayOf(0L))
            .setSound(null)
            .build()

        notificationManager.notify(1000, notification)
    }

    /**
     * Maps a step count to a fixed percentage band. For example, 2500 falls in 1001..3000 and
     * returns 30, and 8001 returns 99. A negative count matches no range, so it also returns 99.
     */
    fun percentForSteps(todaySteps: Int) = when (todaySteps) {
        0 -> 0
        in 1..100 -> 5
        in 101..500 -> 10
        in 501..1000 -> 20
        in 1001..3000 -> 30
        in 3001..5000 -> 50
        in 5001..8000 -> 80
        else -> 99
    }

    fun cancelOngoingNotification() {
        // Removes only the ongoing notification; any reminder under id 1001 stays.
        notificationManager.cancel(1000)
    }

    fun disableOngoing(context: Context) {
        // The flag persists, so later setup calls and step events also keep the notification
        // hidden until enableOngoing runs.
        MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)
            .encode("MMKV_INTER_PROCESS_ENABLE_ONGOING_NOTIFICATION", false)
        NotificationHelper.cancelOngoingNotification()
    }

    fun enableOngoing(context: Context) {
        MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)
            .encode("MMKV_INTER_PROCESS_ENABLE_ONGOING_NOTIFICATION", true)
        // Shows the notification at once with the total step count, rather than waiting for the
        // next step event.
        NotificationHelper.showOngoingNotification(
            context,
            StepCounter.getTotalSteps()
        )
    }

    fun isOngoingNotificationEnabled(): Boolean {
        // Defaults to true, so the ongoing notification is on until it is explicitly disabled.
        return MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE).decodeBool(
            "MMKV_INTER_PROCESS_ENABLE_ONGOING_NOTIFICATION",
            true
        )
    }

    // Only while no activity is started, and at most once every four hours
    fun canSendNormalNotification(): Boolean {
        // The started-activity count comes from the application's tracker. Any started activity
        // blocks both reminders.
        if (WPApplication.activityTracker.getStartedActivityCount() > 0) {
            return false
        }

        val lastSendNormalNotificationTime =
            MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE).decodeLong(
                "MMKV_INTER_PROCESS_LAST_SEND_NORMAL_NOTIFICATION_TIME",
                0L
            )
        // The gap is 4 × 3,600,000 = 14,400,000 ms. A stored time of 0 means no reminder has been
        // sent yet, so the first check passes. If the clock moves back before the stored time, the
        // difference is negative and the check fails.
        return System.currentTimeMillis() - lastSendNormalNotificationTime > 4 * AlarmManager.INTERVAL_HOUR
    }

    fun markNormalNotificationSent() {
        // Writes the same key that sendNormalNotification writes directly, so both reminders share
        // one rate limit.
        MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE).encode(
            "MMKV_INTER_PROCESS_LAST_SEND_NORMAL_NOTIFICATION_TIME",
            System.currentTimeMillis()
        )
    }

}
