package app.step;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by StepCounter for minute ticks and date changes: each one lets the counter check
 * whether a new day has begun.
 */
public final class StepTimeReceiver extends BroadcastReceiver {
    private final StepCounter counter;

    public StepTimeReceiver(StepCounter counter) {
        this.counter = counter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StepCounter.refreshDate(counter);
    }
}
