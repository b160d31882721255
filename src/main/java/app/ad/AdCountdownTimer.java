package app.ad;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * {@link CountDownTimer} that drives the countdown label of an
 * {@link AdController}. When the timer finishes, the remaining time
 * is zeroed and {@link AdController#onCountdownFinished} is
 * invoked on the owning controller.
 */
public class AdCountdownTimer extends CountDownTimer {

    public final AdController owner;

    @Override
    public void onFinish() {
        owner.remainingMillis = 0;
        AdController.onCountdownFinished(owner);
    }

    @Override
    public void onTick(long remaining) {
        owner.remainingMillis = remaining;
        if (owner.countdownLabel != null) {
            try {
                owner.countdownLabel.setText(String.valueOf(remaining / 1000));
            } catch (Throwable ignored) {
            }
        }
    }

    public AdCountdownTimer(AdController owner, long millis, long intervalMillis) {
        super(millis, intervalMillis);
        this.owner = owner;
    }
}
