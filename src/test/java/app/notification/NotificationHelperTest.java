/*
 * Checks two ways the app posts notification 1001: the daily alarm that fires
 * AlarmNotificationReceiver, and a step refresh that pushes the count past a threshold. The alarm
 * test takes the next scheduled alarm, fires its PendingIntent and idles the looper so the
 * receiver runs. The step test sets StepCounter's refreshed steps and posts StepsRefreshedEvent on
 * the default EventBus. The count is first 500, which must post nothing, then 800, whose
 * notification view shows the count.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priroto.walkerpal.R;
import com.priroto.walkerpal.notifcation.AlarmNotificationReceiver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.steps.StepCounter;
import app.steps.StepsRefreshedEvent;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void theDailyAlarmReachesItsReceiverWhichPostsTheReminder() throws Exception {
        // The test schedules no alarm itself, so an alarm must already be pending when it starts.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmNotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        alarm.operation.send();
        // Firing the PendingIntent only queues the broadcast; the idle lets the receiver run and
        // post.
        shadowOf(Looper.getMainLooper()).idle();

        Notification reminder = shadowOf(notifications).getNotification(1001);
        assertEquals("NOTIFICATION_CHANNEL_ID_NORMAL_1000", reminder.getChannelId());
    }

    @Test
    public void aStepIncreaseAbove500PostsTheCoinsNotification() {
        StepCounter.INSTANCE.setRefreshedSteps(500);
        EventBus.getDefault().post(new StepsRefreshedEvent(500, System.currentTimeMillis()));
        // 500 steps counts as not enough: nothing may be posted under id 1001.
        assertNull(shadowOf(notifications).getNotification(1001));

        StepCounter.INSTANCE.setRefreshedSteps(800);
        EventBus.getDefault().post(new StepsRefreshedEvent(800, System.currentTimeMillis()));

        Notification coins = shadowOf(notifications).getNotification(1001);
        // The custom content view is applied into a throwaway parent so the steps TextView can be
        // read as the notification would show it.
        TextView steps = coins.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.steps);
        assertEquals("800步", steps.getText().toString());
    }
}
