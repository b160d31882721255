package app.step;

/**
 * Told by StepCounter when the day changes and whenever its count is reported.
 */
public interface StepListener {
    void onNewDay();

    void onStepCountChanged(int steps);
}
