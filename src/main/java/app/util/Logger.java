package app.util;

import android.util.Log;

import common.util.StringUtils;

public class Logger {

    /** Base log tag string */
    public static final String LOG_TAG = StringCodec.decode("");

    /** Log separator string */
    public static final String LOG_SEPARATOR = StringCodec.decode("");

    /**
     * Log a debug message.
     */
    public static void logDebug(String message) {
        Log.d(LOG_TAG, message);
    }

    /**
     * Log a debug message with tag prefix.
     */
    public static void logDebug(String tag, String message) {
        logDebug(StringUtils.newBuilder(tag).append(LOG_SEPARATOR).append(message).toString());
    }

    /**
     * Does nothing.
     */
    public static void logInfo(String message) {
    }

    /**
     * Log an error message.
     */
    public static void logError(String tag, String message) {
        Log.e(LOG_TAG, StringUtils.newBuilder(tag).append(LOG_SEPARATOR).append(message).toString());
    }

    /**
     * Does nothing.
     */
    public static void logWarn(String tag, String message) {
    }
}
