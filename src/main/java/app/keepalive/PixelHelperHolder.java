/*
 * Holds one mutable, process-wide AliveJobScheduler reference alongside a singleton instance.
 */
package app.keepalive;

import app.keepalive2.AliveJobScheduler;

public final class PixelHelperHolder {
    public static AliveJobScheduler listener;
    public static final PixelHelperHolder INSTANCE = new PixelHelperHolder();
}
