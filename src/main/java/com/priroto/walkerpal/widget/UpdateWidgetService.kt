/*
 * Keeps the home-screen widget in step with the step counter, refreshing it every three seconds
 * from a service. On Android O and later, onCreate first makes sure a silent notification channel
 * exists and moves the service to the foreground with notification id 1025. It then starts a Timer
 * whose task rebuilds the widget's RemoteViews from StepCounter and pushes them through
 * AppWidgetManager. onDestroy removes that notification and cancels the timer, and the companion's
 * startService chooses a foreground or plain start by API level.
 */
package com.priroto.walkerpal.widget

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import app.steps.StepCounter.INSTANCE as StepCounter
import com.priroto.walkerpal.MainActivity
import com.priroto.walkmoney.R
import java.util.Timer
import java.util.TimerTask

class UpdateWidgetService : Service() {

    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    /**
     * Both are set in onCreate and cleared in onDestroy, which uses them with !!, so onDestroy
     * relies on onCreate having run first.
     */
    private var timer : Timer? =null
    private var timerTask: TimerTask? =null



    override fun onCreate() {
        super.onCreate()
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only if absent, and its silent sound, vibration and light
            // settings are fixed when it is first made.
            if (notificationManager.getNotificationChannel("NOTIFICATION_CHANNEL_ID_KEEPALIVE_10001") == null) {
                val channel = NotificationChannel(
                    "NOTIFICATION_CHANNEL_ID_KEEPALIVE_10001",
                    "常驻通知栏",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.setSound(null, null)
                channel.enableVibration(false)
                channel.enableLights(false)
                notificationManager.createNotificationChannel(channel)
            }
            // A service started with startForegroundService must call startForeground soon after,
            // which this does; below O no notification is posted.
            startForeground(
                1025,
                Notification.Builder(this, "NOTIFICATION_CHANNEL_ID_KEEPALIVE_10001")
                    .setSmallIcon(R.drawable.walker)
                    .build()
            )
        }
        timer=Timer()
        timerTask = object :TimerTask() {
            // Runs on the Timer's own background thread, not the main thread.
            override fun run() {
                val thisWidget = ComponentName(this@UpdateWidgetService,WalkCoinCollectWidget::class.java)
                val remoteViews = RemoteViews(packageName, R.layout.layout_widget)
                remoteViews.setTextViewText(R.id.walk_step,"${StepCounter.getTotalSteps()}")
                // The goal is 6000 steps, so steps/60 is the percent: 4500 steps shows 75%, and
                // from 6000 on the text stays at 100%.
                remoteViews.setTextViewText(R.id.complete_rate, if (StepCounter.getTotalSteps()<6000)  "已完成 ${StepCounter.getTotalSteps()/60}%" else "已完成 100%")
                val progress = StepCounter.getTotalSteps()/60
                // The bar is capped the same way: 7200 steps gives 120, drawn as 100.
                remoteViews.setProgressBar(R.id.progress_bar,100,if (progress>100) 100 else progress,false)
                val it = Intent(this@UpdateWidgetService, MainActivity::class.java)
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The pending intent is rebuilt on every tick with the shared requestCode and
                // attached to four views, so tapping any of them opens MainActivity in a new task.
                val pendingIntent = PendingIntent.getActivity(this@UpdateWidgetService, requestCode, it, PendingIntent.FLAG_ONE_SHOT)
                remoteViews.setOnClickPendingIntent(R.id.get_coin_button,pendingIntent)
                remoteViews.setOnClickPendingIntent(R.id.left_circle_layout,pendingIntent)
                remoteViews.setOnClickPendingIntent(R.id.step_img,pendingIntent)
                remoteViews.setOnClickPendingIntent(R.id.progress_layout,pendingIntent)
                AppWidgetManager.getInstance(applicationContext).updateAppWidget(thisWidget,remoteViews)
            }

        }
        // The first run is immediate, then one every 3000 ms.
        timer!!.schedule(timerTask,0,3000)
    }



    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(1025)
        }

        timer!!.cancel()
        timerTask!!.cancel()
        timer =null
        timerTask =null
    }

    companion object{
        var requestCode : Int = 0
        fun startService(context: Context){
            val intent = Intent(context, UpdateWidgetService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Any exception from the foreground start is caught and printed here, so a refused
                // start never reaches the caller and the service does not run.
                try {
                    ContextCompat.startForegroundService(context, intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                context.startService(intent)
            }
        }
    }
}
