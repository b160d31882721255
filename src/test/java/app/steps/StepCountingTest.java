/*
 * Exercises step counting from sensor to stored count. Accelerometer readings fed to
 * TodayStepService must reach StepCounter through the bound StepService binder and
 * StepsRefreshedEvent. A failing service call on StepCounter's refresh tick must not stop later
 * ticks. A time tick on a new day must reset the stored count. Events collects every
 * StepsRefreshedEvent posted while registered, and each test unregisters it in finally so later
 * tests are not fed stale events.
 */
package app.steps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.RemoteException;

import com.priroto.stepcounter.TodayStepService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.step.StepService;

@RunWith(RobolectricTestRunner.class)
public class StepCountingTest {
    public static class Events {
        final List<StepsRefreshedEvent> received = new ArrayList<>();

        @Subscribe
        public void onEvent(StepsRefreshedEvent event) {
            received.add(event);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same yyyy-MM-dd form as the stored step date and the keys of loadStepsData, so the
     * comparisons below match.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    @Test
    public void stepsFedToTheDetectorReachStepCounterThroughTheBoundServiceAndTheEvent() throws Exception {
        SensorManager sensorManager = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Robolectric's sensor manager starts with no sensors; the accelerometer is added before
        // the service is created on the next line.
        shadowOf(sensorManager).addSensor(accelerometer);
        TodayStepService service = Robolectric.buildService(TodayStepService.class).create().get();
        Intent intent = new Intent(app, TodayStepService.class);
        // Robolectric answers bindService with nothing unless told which binder to return; here it
        // returns the binder of the service created above, so StepCounter talks to that instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, TodayStepService.class), service.onBind(intent));
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            StepCounter.INSTANCE.bindStepService(app);
            // After a seed of 10, 8, each swing 12, 16, 8 is one peak: ten of them, 260 ms apart, are ten steps.
            for (float m : new float[] {10, 8}) feed(sensorManager, accelerometer, m);
            for (int step = 0; step < 10; step++) {
                // Every reading carries timestamp 0, so the 260 ms gap between peaks can only come
                // from the clock the detector reads itself; hence real sleeps.
                Thread.sleep(260);
                for (float m : new float[] {12, 16, 8}) feed(sensorManager, accelerometer, m);
            }
            // Advances the emulated clock so the refresh ticks queued by StepCounter run and post
            // their events.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

            StepsRefreshedEvent last = events.received.get(events.received.size() - 1);
            assertEquals(10, last.steps);
            // loadStepsData maps a date to its stored count; today's entry must hold the same 10
            // as the event.
            assertEquals(Integer.valueOf(10), StepCounter.INSTANCE.loadStepsData().get(today));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /**
     * Puts the whole magnitude on the z axis, so the vector length of each reading equals
     * magnitude.
     */
    private static void feed(SensorManager sensorManager, Sensor accelerometer, float magnitude) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 0, magnitude}).setTimestamp(0).build());
    }

    @Test
    public void aTickWhoseServiceCallFailsStillQueuesTheNextTick() throws Exception {
        // the start's own binding first
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the anonymous stub read a value the test changes later; -1
        // makes getSteps throw DeadObjectException.
        int[] serviceSteps = {-1};
        // Kept so the real binder is restored in finally.
        StepService bound = StepCounter.stepService;
        StepCounter.stepService = new StepService.Stub() {
            @Override
            public int getSteps() throws RemoteException {
                if (serviceSteps[0] < 0) {
                    throw new DeadObjectException();
                }
                return serviceSteps[0];
            }
        };
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Drops any tick already queued, so only the tick sent next runs during the idle and
            // the event count is exact.
            StepCounter.handler.removeMessages(1000);
            StepCounter.handler.sendEmptyMessage(1000);
            shadowOf(Looper.getMainLooper()).idle();
            // The failed call posts no event.
            assertEquals(0, events.received.size());

            serviceSteps[0] = 42;
            // One refresh interval later the re-queued tick runs and now gets 42; had the failure
            // ended the loop, refreshedSteps and the event count would stay unchanged.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StepCounter.refreshInterval));
            assertEquals(42, StepCounter.refreshedSteps);
            assertEquals(1, events.received.size());
        } finally {
            EventBus.getDefault().unregister(events);
            // Restored so later tests use the service bound at start, not this stub.
            StepCounter.stepService = bound;
        }
    }

    @Test
    public void aNewDayResetsTheCount() throws Exception {
        // commit rather than apply, so the values are on disk before the service reads them when
        // it is created below.
        app.getSharedPreferences("today_step_share_prefs", 0).edit()
                .putLong("step_count", 120L).putString("step_today", today).commit();
        TodayStepService service = Robolectric.buildService(TodayStepService.class).create().get();
        StepService steps = StepService.Stub.asInterface(service.onBind(new Intent()));
        assertEquals(120, steps.getSteps());

        // A past date makes the next tick look like the first one of a new day.
        service.stepCounter.todayDate = "2000-01-01";
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, steps.getSteps());
        // The reset is persisted too: the count is 0, and the stored date moves to today.
        assertEquals(0L, app.getSharedPreferences("today_step_share_prefs", 0).getLong("step_count", -1L));
        assertEquals(today, app.getSharedPreferences("today_step_share_prefs", 0).getString("step_today", ""));
    }
}
