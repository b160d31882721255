package com.priroto.walkerpal.notifcation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notification.NotificationHelper;

/**
 * Receives the daily 20:00 alarm that NotificationHelper.setup schedules and posts its reminder.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.INSTANCE.sendNormalNotification(context);
    }
}
