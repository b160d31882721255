package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    /** Handler bound to the main looper for UI-thread dispatching */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Fixed-size thread pool for background tasks */
    public static final ExecutorService ioExecutor = Executors.newFixedThreadPool(8);

    /** Cached thread pool */
    public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool();

    /**
     * Post a runnable to the main (UI) thread after an optional delay.
     *
     * @param action  runnable to execute
     * @param delayMs delay in milliseconds (0 = immediate)
     */
    public static void runOnMain(final Runnable action, final long delayMs) {
        try {
            if (delayMs <= 0) {
                mainHandler.post(action);
            } else {
                mainHandler.postDelayed(action, delayMs);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Execute a runnable on the background thread pool after an optional delay.
     *
     * @param action  runnable to execute
     * @param delayMs delay in milliseconds (0 = immediate)
     */
    public static void runInBackground(final Runnable action, final long delayMs) {
        try {
            if (delayMs <= 0) {
                ioExecutor.execute(action);
            } else {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ioExecutor.execute(action);
                    }
                }, delayMs);
            }
        } catch (Throwable ignored) {
        }
    }
}
