package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The step detector's store: today's count and date, in the preferences file from which
 * app.step.StepCounter also reads the date ("step_today").
 */
public final class DialogFactory {
    public static SharedPreferences initStore(Context context) {
        return context.getSharedPreferences("today_step_share_prefs", Context.MODE_PRIVATE);
    }

    public static long loadStepCount(Context context) {
        return initStore(context).getLong("step_count", 0L);
    }

    public static void saveStepCount(Context context, long steps) {
        initStore(context).edit().putLong("step_count", steps).apply();
    }

    public static void saveTodayDate(Context context, String date) {
        initStore(context).edit().putString("step_today", date).apply();
    }
}
