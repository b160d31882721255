/*
 * Counts steps from accelerometer samples and keeps a daily total. onSensorChanged turns each
 * sample into a magnitude and finds peaks and valleys in it. It counts a step when a peak is far
 * enough above the preceding valley and comes late enough after the last step; the peak-to-valley
 * gap also retunes the threshold. Counts go out through DialogFactory and the listener.
 * checkDateChanged zeroes them when the formatted date differs from the stored one; the
 * constructor, notifyStepCount and refreshDate all run that check.
 */
package app.step;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import storage.DialogFactory;

public class StepCounter implements SensorEventListener {
    public Context context;
    public float[] accelValues = new float[3];
    /**
     * The last four qualifying peak-to-valley gaps, oldest first; they feed the threshold only
     * once historyCount reaches 4.
     */
    public float[] peakHistory = new float[4];
    /**
     * Number of peakHistory slots filled so far; it stops at 4, and after that the array is
     * shifted instead.
     */
    public int historyCount = 0;
    /**
     * True when the latest sample was not lower than the one before it; wasAboveThreshold holds
     * the value from the previous sample.
     */
    public boolean aboveThreshold = false;
    /**
     * Consecutive non-falling samples; lastRisingCount keeps the length of the run that just
     * ended.
     */
    public int risingCount = 0;
    public int lastRisingCount = 0;
    public boolean wasAboveThreshold = false;
    public float peakValue = 0.0F;
    public float valleyValue = 0.0F;
    public long lastStepTime = 0L;
    public long prevStepTime = 0L;
    public long currentTime = 0L;
    public float magnitude = 0.0F;
    public float lastMagnitude = 0.0F;
    /**
     * Minimum peak-minus-valley gap for a step; it starts at 2.0 and is rewritten by the adaptive
     * block in onSensorChanged.
     */
    public float stepThreshold = 2.0F;
    /**
     * Two peaks closer together than this many milliseconds are never both counted.
     */
    public int minStepIntervalMs = 250;
    /**
     * Length of the current run of steps that each fall within 3000 ms of the one before; steps
     * reach stepCount only once this run reaches 10.
     */
    public int quickStepCount = 0;
    public int stepCount = 0;
    public String todayDate;
    public long prevStepStamp = 0L;
    public long lastStepStamp = 0L;
    public StepListener listener;
    /**
     * Incremented once per accepted step rather than per sensor event, and zeroed at the day
     * change.
     */
    public int sensorEventCount = 0;

    /**
     * Handler(Callback) binds to the constructing thread's Looper, so the constructor must run on
     * a thread that has one.
     */
    public final Handler reportHandler;

    /**
     * Loads the stored count and date and zeroes them if the day has changed. It then registers a
     * StepTimeReceiver for time-tick and date-change broadcasts, pushes the current count to the
     * listener and starts the five-minute timer.
     */
    public StepCounter(Context context, StepListener listener) {
        // Re-arms itself every five minutes; the counter snapshot is built but not sent anywhere.
        reportHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 0) {
                    Map<String, String> map = new HashMap<>();
                    map.put("mCount", String.valueOf(stepCount));
                    map.put("count", String.valueOf(quickStepCount));
                    map.put("mJLoggerSensorCount", String.valueOf(sensorEventCount));
                    // Removing pending messages before re-sending keeps at most one timer message
                    // queued.
                    StepCounter.this.reportHandler.removeMessages(0);
                    StepCounter.this.reportHandler.sendEmptyMessageDelayed(0, 300000L);
                }

                return false;
            }
        });
        this.context = context;
        this.listener = listener;
        DialogFactory.initStore(this.context);
        stepCount = (int) DialogFactory.loadStepCount(this.context);
        // The date is read directly from shared preferences rather than through DialogFactory;
        // checkDateChanged runs right after, so a stale date resets the count before it is first
        // reported.
        todayDate = this.context.getSharedPreferences("today_step_share_prefs", 0).getString("step_today", "");
        Map<String, String> loaded = new HashMap<>();
        loaded.put("mCount", String.valueOf(stepCount));
        loaded.put("mTodayDate", String.valueOf(todayDate));
        checkDateChanged();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIME_TICK");
        filter.addAction("android.intent.action.DATE_CHANGED");
        StepTimeReceiver receiver = new StepTimeReceiver(this);
        this.context.registerReceiver(receiver, filter);
        notifyStepCount();
        reportHandler.removeMessages(0);
        reportHandler.sendEmptyMessageDelayed(0, 300000L);
    }

    /**
     * Compares the formatted current date with the stored one. On a mismatch it stores a zero
     * count and the new date, clears the streak, the stamps and sensorEventCount, then calls
     * onNewDay. The method is synchronized on the instance.
     */
    public final synchronized void checkDateChanged() {
        if (!getTodayDate().equals(todayDate)) {
            DialogFactory.initStore(context);
            stepCount = 0;
            DialogFactory.saveStepCount(context, stepCount);
            todayDate = getTodayDate();
            DialogFactory.saveTodayDate(context, todayDate);
            stepCount = 0;
            quickStepCount = 0;
            prevStepStamp = 0L;
            lastStepStamp = 0L;
            sensorEventCount = 0;
            if (listener != null) {
                listener.onNewDay();
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        // 1 is Sensor.TYPE_ACCELEROMETER
        if (1 == sensorType) {
            for (int axis = 0; axis < 3; ++axis) {
                accelValues[axis] = event.values[axis];
            }
            // Euclidean length of the acceleration vector, gravity included, so a device at rest
            // reads about 9.8.
            magnitude = (float) Math.sqrt(accelValues[0] * accelValues[0] + accelValues[1] * accelValues[1] + accelValues[2] * accelValues[2]);

            // The first sample only seeds lastMagnitude, because a direction needs two samples.
            if (lastMagnitude == 0.0F) {
                lastMagnitude = magnitude;
            } else {
                int peakFound = 0;
                wasAboveThreshold = aboveThreshold;
                if (magnitude >= lastMagnitude) {
                    aboveThreshold = true;
                    ++risingCount;
                } else {
                    lastRisingCount = risingCount;
                    risingCount = 0;
                    aboveThreshold = false;
                }

                // A peak is the previous sample when a rise turns into a fall, provided the rise
                // lasted at least two samples or the top reached 20. For example, magnitudes 9,
                // 10, 11, 10 give lastRisingCount 2 and peakValue 11.
                if (!aboveThreshold && wasAboveThreshold && (lastRisingCount >= 2 || lastMagnitude >= 20.0F)) {
                    peakValue = lastMagnitude;
                    peakFound = 1;
                }

                // A valley is the previous sample when a fall turns into a rise; with 9 then 10,
                // the valley is 9.
                if (!wasAboveThreshold && aboveThreshold) {
                    valleyValue = lastMagnitude;
                }

                if (peakFound != 0) {
                    // prevStepTime holds the time of the last peak that was counted or that
                    // updated the threshold, since both branches below write lastStepTime.
                    prevStepTime = lastStepTime;
                    currentTime = System.currentTimeMillis();
                    // Both the 250 ms gap and the current threshold must hold; with valley 9 and
                    // peak 11, the gap of 2.0 just meets the initial threshold of 2.0.
                    if (currentTime - prevStepTime >= (long) minStepIntervalMs && peakValue - valleyValue >= stepThreshold) {
                        lastStepTime = currentTime;
                        prevStepStamp = lastStepStamp;
                        lastStepStamp = System.currentTimeMillis();
                        // Steps more than 3000 ms apart break the streak; prevStepStamp is 0 for
                        // the first step after a reset, so that step always starts a new streak.
                        if (lastStepStamp - prevStepStamp <= 3000L) {
                            // The first nine steps of a streak are held back. The tenth adds all
                            // ten at once and each later step adds one, so a streak of fewer than
                            // ten steps never reaches stepCount.
                            if (quickStepCount < 9) {
                                ++quickStepCount;
                            } else {
                                if (quickStepCount == 9) {
                                    ++quickStepCount;
                                    stepCount += quickStepCount;
                                } else {
                                    ++stepCount;
                                }

                                // Saving and notifying happen only when stepCount changes, not for
                                // held-back steps.
                                DialogFactory.saveStepCount(context, stepCount);
                                notifyStepCount();
                            }
                        } else {
                            // A new streak begins, with this step counted as its first.
                            quickStepCount = 1;
                        }

                        ++sensorEventCount;
                    }

                    // This block runs even when no step was counted, so a peak that fails
                    // stepThreshold can still lower the threshold.
                    if (currentTime - prevStepTime >= (long) minStepIntervalMs) {
                        float diff = peakValue - valleyValue;
                        if (diff >= 1.3F) {
                            // This also restarts the 250 ms window, so a peak whose gap is at
                            // least 1.3 but below stepThreshold still blocks counting for the next
                            // 250 ms.
                            lastStepTime = currentTime;
                            // With a full history and an average below 3.0 the threshold falls back to 1.3
                            float newThreshold = 1.3F;
                            // The average is taken before the new gap enters the history. For
                            // example, a history of 5, 6, 4, 5 averages 5.0, which gives 2.3, and
                            // the history then becomes 6, 4, 5 plus the new gap.
                            if (historyCount >= 4) {
                                float average = 0.0F;
                                float[] history = peakHistory;
                                int historySize = history.length;

                                for (int index = 0; index < historySize; ++index) {
                                    float value = history[index];
                                    average += value;
                                }

                                average /= 4.0F;
                                if (average >= 8.0F) {
                                    newThreshold = 4.3F;
                                } else if (average >= 7.0F && average < 8.0F) {
                                    newThreshold = 3.3F;
                                } else if (average >= 4.0F && average < 7.0F) {
                                    newThreshold = 2.3F;
                                } else if (average >= 3.0F && average < 4.0F) {
                                    newThreshold = 2.0F;
                                }

                                for (int index = 1; index < 4; ++index) {
                                    peakHistory[index - 1] = peakHistory[index];
                                }

                                peakHistory[3] = diff;
                            } else {
                                peakHistory[historyCount] = diff;
                                ++historyCount;
                                // Until four gaps have been collected, the threshold stays as it
                                // is.
                                newThreshold = stepThreshold;
                            }

                            stepThreshold = newThreshold;
                        }
                    }
                }
            }

            lastMagnitude = magnitude;
        }

    }

    /**
     * Static entry point that runs the date check on the given counter.
     */
    public static void refreshDate(StepCounter counter) {
        counter.checkDateChanged();
    }

    /**
     * Replaces the count and starts a fresh streak; it neither saves nor notifies.
     */
    public final void setStepCount(int steps) {
        stepCount = steps;
        quickStepCount = 0;
        prevStepStamp = 0L;
        lastStepStamp = 0L;
    }

    public int getStepCount() {
        return stepCount;
    }

    /**
     * The result is compared as a string against the stored date, so changing this pattern would
     * trigger a reset on the next check.
     */
    public final String getTodayDate() {
        return DateUtil.format("yyyy-MM-dd");
    }

    /**
     * The date check runs first, so after a day change the listener sees onNewDay followed by a
     * count of 0.
     */
    public final void notifyStepCount() {
        checkDateChanged();
        if (listener != null) {
            listener.onStepCountChanged(stepCount);
        }

    }


}
