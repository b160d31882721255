/*
 * Keeps a running step total in a static singleton through a repeating Handler message (what
 * 1000). The handler uses the looper of the thread that initialises the class. Each tick reads the
 * bound step service, merges today's total into a date-keyed string set in a multi-process MMKV
 * store, and posts a StepsRefreshedEvent on EventBus. bindStepService must run first, because it
 * starts and binds the service and queues the first tick; until the connection sets stepService,
 * ticks count zero. The coin methods store the total and time of the last claim, and
 * getTodayStepIncrement counts steps since that claim, starting again from zero on a new calendar
 * day.
 */
package app.steps;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.priroto.stepcounter.TodayStepService;
import com.tencent.mmkv.MMKV;

import app.step.StepService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Description:步数刷新单例
 */
public final class StepCounter {
    /**
     * Set by StepServiceConnection once the service binds; null before that.
     */
    public static StepService stepService;
    public static final Handler handler;
    /**
     * Tick period in milliseconds: 60000 normally and 5000 after startFastRefresh. Each tick reads
     * it again when it reschedules.
     */
    public static long refreshInterval = 60000L;
    /**
     * The last count read from the service, without the new-user baseline that getTotalSteps adds.
     */
    public static int refreshedSteps;
    public static final StepCounter INSTANCE = new StepCounter();

    /**
     * Each stored string has the form "yyyy-MM-dd/steps" and is split on "/" into a date key and
     * an int count. If any entry fails to parse, the catch ends the loop, and only the entries
     * decoded before it are returned.
     */
    public final Map<String, Integer> loadStepsData() {
        Map map = new LinkedHashMap();

        try {
            // Mode 2 is MMKV's multi-process mode, and every access in this class uses that mode
            // with this same store ID.
            MMKV mmkv = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2);
            Set dataSet = new LinkedHashSet();

            dataSet = mmkv.decodeStringSet("MMKV_INTER_PROCESS_STEPS_DATA", dataSet);

            for (Object str: dataSet)
                map.put(StringsKt.split((String) str, new String[]{"/"}, false, 0).get(0),
                    Integer.parseInt((String) StringsKt.split((String) str, new String[]{"/"}, false, 0).get(1)));
        } catch (Exception ex) {
            // tolerance
        }

        return map;
    }

    public final int getTotalSteps() {
        // Example: a service count of 3000 plus a stored baseline of 500 gives 3500. Without the
        // baseline key the default 0 applies.
        return INSTANCE.refreshedSteps + MMKV.defaultMMKV().getInt("MMKV_KEY_NEW_USER_DEFAULT_STEP_COUNT", 0);
    }

    /**
     * The service is started before binding; flag 1 is Context.BIND_AUTO_CREATE. The first tick is
     * queued refreshInterval milliseconds later. If startService or bindService throws, the
     * exception is printed and no tick is queued.
     */
    public final void bindStepService(Context context) {
        try {
            Intent intent = new Intent(context, TodayStepService.class);
            context.startService(intent);
            context.bindService(intent, new StepServiceConnection(), 1);
            handler.sendEmptyMessageDelayed(1000, refreshInterval);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public final int getTodayStepIncrement() {
        // 本次步数
        int currentStepSum = INSTANCE.getTotalSteps();

        MMKV mmkv = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2);
        long lastTime = 0;
        lastTime = (long) mmkv.decodeLong("MMKV_INTER_PROCESS_TODAY_LAST_GET_COINS_TIME", lastTime);
        Date lastDate = new Date(lastTime);
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // 上次领取
        int lastTakeStep;
        // Compares calendar days as yyyy-MM-dd strings in the default locale. A stored time of 0
        // (never claimed) or any earlier day takes this branch, which resets the claimed steps to
        // 0 and sets the claim time to now.
        if (!Intrinsics.areEqual((Object) sdFormatter.format(lastDate), (Object) sdFormatter.format(new Date()))) {
            lastTakeStep = 0;
            MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).encode("MMKV_INTER_PROCESS_TODAY_LAST_GET_COINS_STEPS", lastTakeStep);
            MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).encode("MMKV_INTER_PROCESS_TODAY_LAST_GET_COINS_TIME", System.currentTimeMillis());
        }
        else {
            lastTakeStep = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).decodeInt("MMKV_INTER_PROCESS_TODAY_LAST_GET_COINS_STEPS", 0);
        }

        // 今天增量
        int todayStepInc = currentStepSum - lastTakeStep;

        // A total below the claimed value is clamped to 0 instead of returning a negative
        // increment.
        if (todayStepInc < 0) {
            StringBuilder builder = new StringBuilder();
            String errSteps = builder.append("todayStepInc error, todayStepInc:")
                    .append(INSTANCE.getTotalSteps())
                    .toString();
            todayStepInc = 0;
        }

        return todayStepInc;
    }

    /**
     * Removing every pending 1000 message before posting leaves exactly one tick queued at the new
     * period.
     */
    public final void resetInterval() {
        INSTANCE.refreshInterval = 60000L;
        INSTANCE.handler.removeMessages(1000);
        INSTANCE.handler.sendEmptyMessageDelayed(1000, INSTANCE.refreshInterval);
    }

    /**
     * Stores the claimed total and stamps the claim with the current time, so a later
     * getTodayStepIncrement on the same day subtracts this value.
     */
    public final void saveLastCoinSteps(int steps) {
        MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).encode("MMKV_INTER_PROCESS_TODAY_LAST_GET_COINS_STEPS", steps);
        MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).encode("MMKV_INTER_PROCESS_TODAY_LAST_GET_COINS_TIME", System.currentTimeMillis());
    }

    /**
     * Removes pending ticks first, the same way resetInterval does, so only one 5-second chain
     * stays queued.
     */
    public final void startFastRefresh() {
        INSTANCE.refreshInterval = 5000L;
        INSTANCE.handler.removeMessages(1000);
        INSTANCE.handler.sendEmptyMessageDelayed(1000, INSTANCE.refreshInterval);
    }

    public final void setRefreshedSteps(int steps) {
        this.refreshedSteps = steps;
        System.currentTimeMillis();
    }

    /**
     * Rewrites the whole stored set: today's entry takes the new count, other days keep their
     * stored counts, and today's entry is added if it is missing.
     */
    public final void updateTodaySteps(int steps) {
        // 更新步数Map
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date today = new Date();
        String todayStr = sdFormatter.format(today);
        Set stepSet = (Set) (new LinkedHashSet());
        Map steps4Update = INSTANCE.loadStepsData();
        boolean isUpdated = false;
        Iterator iterator = steps4Update.entrySet().iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            Map.Entry entry = (Map.Entry) element;
            String date = (String) entry.getKey();
            int inputSteps = ((Number) entry.getValue()).intValue();
            if (Intrinsics.areEqual((Object) date, (Object) todayStr)) {
                isUpdated = true;
                stepSet.add(date + "/" + steps);
            } else {
                stepSet.add(date + "/" + inputSteps);
            }
        }

        if (!isUpdated) {
            stepSet.add(todayStr + "/" + steps);
        }

        MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).encode("MMKV_INTER_PROCESS_STEPS_DATA", (Set) stepSet);
    }

    static {
        // Each tick stores the service count, persists today's total, posts the event, then
        // reschedules. An exception before the reschedule is printed and the next tick is still
        // queued.
        handler = new Handler() {

            public void handleMessage(Message msg) {
                if (msg.what == 1000) {
                    try {
                        // The null check covers ticks that fire before onServiceConnected has run.
                        INSTANCE.setRefreshedSteps(stepService != null ? stepService.getSteps(): 0);
                        INSTANCE.updateTodaySteps(INSTANCE.getTotalSteps());
                        // eventbus post event
                        EventBus.getDefault().post(new StepsRefreshedEvent(INSTANCE.getTotalSteps(), System.currentTimeMillis()));
                        long delay = StepCounter.refreshInterval;
                        INSTANCE.handler.sendEmptyMessageDelayed(1000, delay);
                        // 获取当前日期和时间
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date date = new Date();
                        // 构建包含当前步数和日期时间的log信息
                        String logMessage = "refreshedSteps:" + INSTANCE.getTotalSteps() + ", Date:" + dateFormat.format(date);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // hasMessages prevents a second queued tick when the exception happened
                        // after the reschedule line had already run.
                        if (!INSTANCE.handler.hasMessages(1000)) {
                            INSTANCE.handler.sendEmptyMessageDelayed(1000, StepCounter.refreshInterval);
                        }
                    }

                }
            }
        };
    }

}
