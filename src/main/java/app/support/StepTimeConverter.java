/*
 * Converts a step count to distance and to a walking time. The distance counts 0.6 m per step, and
 * the time counts one second per metre, split into hours, minutes and seconds.
 */
package app.support;

public final class StepTimeConverter {

    public static final class TimeByStep {

        public final int hour;
        public final int minute;
        public final int second;

        public TimeByStep(int hour, int minute, int second) {
            super();
            this.hour = hour;
            this.minute = minute;
            this.second = second;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof TimeByStep) {
                    TimeByStep _o = (TimeByStep) other;
                    if (this.hour == _o.hour && this.minute == _o.minute && this.second == _o.second)
                        return true;
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // The hash mixes the same three fields that equals compares, so equal values hash
            // alike.
            return (hour * 31 + minute) * 31 + second;
        }

        @Override
        public String toString() {
            return "TimeByStep(hour=" + hour + ", min=" + minute + ", second=" + second + ")";
        }
    }

    public static final StepTimeConverter INSTANCE = new StepTimeConverter();

    public final float stepsToKilometers(int steps) {
        // For example, 10,000 steps give 6.0 km.
        return (steps * 0.6f) / 1000;
    }

    public final TimeByStep toTimeByStep(int steps) {
        // Metres are used as seconds: 10,000 steps give 6,000 seconds, which is 1 hour, 40 minutes
        // and 0 seconds.
        int hour = ((int) (1000 * stepsToKilometers(steps))) / 3600;
        int min = (((int)(1000 * stepsToKilometers(steps))) / 60) % 60;
        int seconds = ((int)(1000 * stepsToKilometers(steps))) % 60;

        return new TimeByStep(hour, min, seconds);
    }

}
