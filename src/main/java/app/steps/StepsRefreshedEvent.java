/*
 * An immutable value holding a step total and the millisecond time of the refresh that produced
 * it; equality compares both fields.
 */
package app.steps;

/**
 * Description:Eventbus post类
 */
public final class StepsRefreshedEvent {
    public final int steps;
    public final long time;

    public StepsRefreshedEvent(int steps, long time) {
        this.steps = steps;
        this.time = time;
    }

    @Override
    public String toString() {
        return "StepsRefreshedEvent(steps=" + this.steps + ", time=" + this.time + ")";
    }

    @Override
    public int hashCode() {
        int stepsValue = this.steps;
        long timeValue = this.time;
        // Folds the 64-bit time into an int by XORing its high and low halves. Example: steps 10
        // and time 5 give 10*31+5 = 315.
        return stepsValue * 31 + (int) (timeValue ^ timeValue >>> 32);
    }

    @Override
    public boolean equals(Object other) {
        // Returns true for the same reference or for another event with equal steps and time,
        // which matches hashCode.
        if (this != other) {
            if (other instanceof StepsRefreshedEvent) {
                StepsRefreshedEvent otherEvent = (StepsRefreshedEvent) other;
                if (this.steps == otherEvent.steps) {
                    if (this.time == otherEvent.time) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
