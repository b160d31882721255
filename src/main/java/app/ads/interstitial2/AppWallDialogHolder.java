/*
 * Holds the app wall's shared state as a process-wide singleton and routes its clicks, rewards and
 * event reports. init loads config, restores per-package timestamps and starts AppWallActivity.
 * onItemClick later stores the activity and refresh listener that fetchReward and
 * ActiveTaskRunnable reuse. recordApp and recordBanner persist "package,time;" strings under the
 * prefs keys "waw_an" and "waw_bn", restoreTimes reads them back, and isRecorded counts a package
 * as done when its time falls on today. handleDownloadClick uses that check to dispatch, report
 * and fetch a reward once per package per day.
 */
package app.ads.interstitial2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.pw.us.Setting;
import com.pw.view.AppWallActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import common.util.StringUtils;
import com.priroto.walkerpal.R;
import app.ads.interstitial2.AdDispatcher;
import app.ads.interstitial2.AdRequestTask;
import app.ads.interstitial2.AppDetail;
import app.ads.interstitial2.AppItem;
import app.ads.interstitial2.ConfigManager;
import app.ads.interstitial2.EventReporter;
import app.ads.interstitial2.RefreshContract;
import app.sdk.ads.load.AdResponse;
import app.ad.load.DownloadManager;
import app.sdk.ads.load.RewardRequestTask;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.Logger;
import app.util.Prefs;
import app.util.ThreadUtil;

public class AppWallDialogHolder {

    /**
     * The instance is created when InstanceHolder is first loaded, so getInstance and direct
     * InstanceHolder.instance reads return the same object.
     */
    public static class InstanceHolder {
        public static AppWallDialogHolder instance = new AppWallDialogHolder();
    }

    /**
     * Maps a package name to the millisecond time it was recorded, keeping the first record of the
     * current day. appTimes mirrors "waw_an" and bnTimes mirrors "waw_bn".
     */
    public HashMap<String, Long> appTimes;
    public HashMap<String, Long> bnTimes;
    /**
     * Package of the most recent savePending call, overwritten on every call.
     */
    public String lastPendingKey;
    /**
     * Pending tasks keyed by package name. Each package keeps one task, and savePending refreshes
     * its fields.
     */
    public HashMap<String, PendingTask> pendingTasks;
    public int configA;
    public int configB;
    public int configC;
    /**
     * Set only after a non-null config has been read, so loadConfig retries on every call until
     * then.
     */
    public boolean configLoaded = false;
    public Setting setting;
    public boolean hasTracked = false;
    public boolean hasShown = false;
    /**
     * A soft reference, so the wall activity can still be collected. fetchReward checks both the
     * reference and its target before building a dialog.
     */
    public SoftReference<AppWallActivity> activityRef;
    public RefreshListener refreshListener;
    /**
     * Sent as the page value in every report from report(). It starts at 343 and becomes 399 once
     * loadConfig succeeds.
     */
    public int pageId = 343;
    public RewardDialog rewardDialog;

    public static AppWallDialogHolder getInstance() {
        return InstanceHolder.instance;
    }

    public static String getLogTag() {
        return "a.h.f.a$c.j";
    }

    public final void loadConfig() {
        try {
            // Returning early copies the config at most once. A null config leaves configLoaded
            // false and pageId at 343, and any exception is swallowed.
            if (configLoaded) return;
            AdConfig config = ConfigManager.getInstance().getConfig();
            if (config != null) {
                pageId = 399;
                configA = config.reportCfgA;
                configB = config.reportCfgB;
                configC = config.reportCfgC;
                configLoaded = true;
            }
        } catch (Throwable e) {
        }
    }

    // Restores the "package,time;" records saved by recordApp and recordBanner
    public final void restoreTimes(Context context) {
        try {
            String str2;
            String[] split;
            String[] strArr;
            String dataAppWallAppTimes;
            // The maps are created lazily here and in recordApp and recordBanner. isRecorded reads
            // them without a null check, so one of these must run first.
            if (appTimes == null) {
                appTimes = new HashMap<>();
            }
            dataAppWallAppTimes = Prefs.getString2(context, "waw_an");
            if (!TextUtils.isEmpty(dataAppWallAppTimes)) {
                strArr = dataAppWallAppTimes.split(";");
                if (strArr.length > 0) {
                    for (String str : strArr) {
                        // Each ";" piece is split on ",". For example, "pkg.a,1000;pkg.b,2000;"
                        // gives two entries, and the trailing ";" adds no empty piece because
                        // String.split drops trailing empty strings. Stored times overwrite
                        // entries already in the map.
                        appTimes.put(str.split(",")[0], Long.valueOf(str.split(",")[1]));
                    }
                }
            }

            if (bnTimes == null) {
                bnTimes = new HashMap<>();
            }
            str2 = Prefs.getString2(context, "waw_bn");
            if (!TextUtils.isEmpty(str2)) {
                split = str2.split(";");
                if (split.length > 0) {
                    for (String str3 : split) {
                        bnTimes.put(str3.split(",")[0], Long.valueOf(str3.split(",")[1]));
                    }
                }
            }
        } catch (Throwable e) {
            // A piece without a comma or with a non-numeric time throws and lands here. Entries
            // read before it are kept, and the rest of the parsing is skipped.
            StringUtils.logThrowable(e, StringUtils.newBuilder("ag ini mp e: "), getLogTag());
        }
    }

    /**
     * Must run before the wall is used. It fills the config and the time maps that isRecorded
     * reads, then starts AppWallActivity with an AppDetail built from the Setting. Any exception
     * is logged and the remaining steps are skipped.
     */
    public void init(final Activity activity, Setting cfg) {

        try {
            Context appContext = activity.getApplicationContext();
            loadConfig();
            restoreTimes(appContext);
            HotTaskManager.getInstance().init(appContext, cfg);
            this.setting = cfg;
            AppDetail appDetail = new AppDetail();
            appDetail.reportType = 8;
            appDetail.reportData = "";
            appDetail.placementId = cfg.getPlacementId();
            appDetail.adTypeStr = String.valueOf(cfg.getAdType());
            appDetail.subType = 0;
            appDetail.extraStr = "";
            Logger.logWarn(getLogTag(), "aw mng set id = " + cfg.getUuid());
            appDetail.uuid = cfg.getUuid();
            appDetail.openCoin = cfg.getAppWallOpenCoin();
            appDetail.installCoin = cfg.getAppWallInstallCoin();
            appDetail.title = cfg.getAppWallTitle();
            appDetail.backIconResId = cfg.getAppWallBackIconResId();
            appDetail.color = cfg.getAppWallColor();
            appDetail.coinResId = cfg.getAppWallCoinResId();
            appDetail.resultCode = -1;
            Intent intent = new Intent(appContext, AppWallActivity.class);
            // The AppDetail travels to the activity as the "ad_data" extra. This overload compiles
            // only because AppDetail is Parcelable or Serializable.
            intent.putExtra("ad_data", appDetail);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is required when starting an
            // activity from the application context rather than from an Activity.
            intent.addFlags(268435456);
            appContext.startActivity(intent);

            // onLoaded fires as soon as startActivity returns, not when the activity is on screen.
            if (cfg.getAppwallListener() != null) {
                cfg.getAppwallListener().onLoaded(cfg);
            }

        } catch (Throwable e) {
            StringUtils.logThrowable(e, StringUtils.newBuilder("ag ld e: "), getLogTag());

        }
    }

    /**
     * Saves the activity and listener for later reward dialogs and refreshes, then branches on
     * detail.status. Status 0 opens the ad through HotTaskManager. Status 1 opens the downloaded
     * file and registers the item by package. Any other value launches the installed app, or asks
     * the dispatcher to remove it if it is gone.
     */
    public void onItemClick(AppWallActivity activity, final Context context, final AppItem item, final String key, boolean isRefresh, final RefreshListener listener) {

        try {
            if (this.setting != null && this.setting.getAppwallListener() != null) {
                this.setting.getAppwallListener().onClicked();
            }
            // Overwritten on each click, so fetchReward always shows its dialog on the activity of
            // the most recent click.
            this.activityRef = new SoftReference<>(activity);
            this.refreshListener = listener;
            loadConfig();
            final AppDetail appDetail = item.detail;
            if (appDetail.status == 0) {
                HotTaskManager.getInstance().openAdItem(context, item, listener, true);
            } else if (appDetail.status == 1) {
                if (isRefresh) {
                    this.report(context, 5, appDetail, key);
                }

                // Marking the manager pending makes ActiveTaskRunnable's type 2 branch skip its
                // work.
                HotTaskManager.getInstance().isPending = true;
                this.report(context, 9, appDetail, key);
                DownloadManager.getInstance().openFileWithCallback(context, appDetail.downloadUrl, new DownloadManager.ActionCallback() {});

                // The item and listener are stored per package in AdEntity so later code can look
                // them up by package name. A second click on the same package replaces both.
                AdEntity adEntity = AdEntity.getInstance();
                if (adEntity.itemsByPackage == null) {
                    adEntity.itemsByPackage = new HashMap<>();
                }
                adEntity.itemsByPackage.put(item.detail.packageName, item);

                AdEntity adEntity2 = AdEntity.Holder.instance;
                if (adEntity2.listenersByPackage == null) {
                    adEntity2.listenersByPackage = new HashMap<>();
                }
                adEntity2.listenersByPackage.put(item.detail.packageName, listener);


            } else {

                if (isRefresh) {
                    this.report(context, 5, appDetail, key);
                }
                HotTaskManager.getInstance().isPending = true;
                // Saves a type 1 task with reload true; ActiveTaskRunnable hands type 1 tasks to
                // handleDownloadClick.
                savePending(appDetail.packageName, item, 1, true);

                final boolean installed = DeviceInfo.isPackageInstalled(context, appDetail.packageName);
                if (installed) {
                    AppUtils.launchAppByPackage(context, appDetail.packageName);
                } else {
                    // Shows a short toast saying the app has been uninstalled. The removal
                    // callback then forwards to the listener so the list can refresh, and a null
                    // listener is skipped.
                    Toast.makeText(context, "该应用已卸载了", 0).show();
                    AdDispatcher.getInstance().dispatchRemoval(appDetail.packageName, new RefreshContract.RefreshCallback() {
                        @Override
                        public void onRefresh() {
                            if (listener != null) {
                                listener.onRefresh();
                            }
                        }
                    });
                }

            }

        } catch (Throwable e) {
            StringUtils.logThrowable(e, StringUtils.newBuilder("ag he e: "), getLogTag());
        }
    }


    /**
     * Keeps the first time recorded today. A package with no entry, or with an entry from an
     * earlier day, gets the current time; one already stamped today keeps its time. The whole map
     * is then written back as "package,time;" pairs, the format restoreTimes parses, and any error
     * is swallowed.
     */
    public void recordApp(Context context, String packageName) {
        try {
            if (this.appTimes == null) {
                this.appTimes = new HashMap<>();
            }
            if (!this.appTimes.containsKey(packageName)) {
                this.appTimes.put(packageName, System.currentTimeMillis());
            } else if (!AppUtils.isToday(this.appTimes.get(packageName).longValue())) {
                this.appTimes.remove(packageName);
                this.appTimes.put(packageName, System.currentTimeMillis());
            }
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Long> entry : this.appTimes.entrySet()) {
                sb.append(entry.getKey());
                sb.append(",");
                sb.append(String.valueOf(entry.getValue()));
                sb.append(";");
            }
            Prefs.putString(context, "waw_an", sb.toString());
        } catch (Throwable th) {
        }
    }

    /**
     * Follows the same rules as recordApp, but on bnTimes and "waw_bn". This is the record
     * isRecorded(2, ...) checks, so calling it closes the daily gate for the package.
     */
    public void recordBanner(Context context, String packageName) {

        try {
            if (this.bnTimes == null) {
                this.bnTimes = new HashMap<>();
            }
            if (!this.bnTimes.containsKey(packageName)) {
                this.bnTimes.put(packageName, System.currentTimeMillis());
            } else if (!AppUtils.isToday(this.bnTimes.get(packageName).longValue())) {
                this.bnTimes.remove(packageName);
                this.bnTimes.put(packageName, System.currentTimeMillis());
            }
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Long> entry : this.bnTimes.entrySet()) {
                sb.append(entry.getKey());
                sb.append(",");
                sb.append(String.valueOf(entry.getValue()));
                sb.append(";");
            }
            Prefs.putString(context, "waw_bn", sb.toString());

        } catch (Throwable th) {
        }
    }

    /**
     * Runs the reward steps at most once per package per day. They are dispatchTask with a
     * callback forwarding to the listener, dispatch of the item's ad, recordBanner, an event 8
     * report and fetchReward. Unlike most methods here, nothing is caught.
     */
    public void handleDownloadClick(Context context, AppDetail detail, AppItem item, String key, final RefreshListener listener) {
        if (!isRecorded(2, detail.packageName)) {
            AdDispatcher.getInstance().dispatchTask(detail.packageName, 2, 1, new RefreshContract.RefreshCallback() {
                @Override
                public void onRefresh() {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
            });
            AdDispatcher.Holder.instance.dispatch(context, 2, item.adId, item.adKey, "");
            InstanceHolder.instance.recordBanner(context, detail.packageName);
            report(context, 8, detail, key);
            fetchReward(context, detail);
        }
    }


    /**
     * Sends one event, and only for types 2, 3, 4, 5, 7, 8 and 9; any other type, or a null
     * detail, sends nothing. All of them share the holder's pageId and config values. Type 2
     * always sends result -2, only type 8 sends detail.coin instead of 0, and type 4 also tells
     * the app wall listener the wall was shown.
     */
    public void report(Context context, int eventType, AppDetail detail, String key) {
        if (detail == null) {
            return;
        }
        try {
            if (eventType == 2) {
                EventReporter.getInstance().report(context, 2, 1, "", detail.reportType, detail.reportData, detail.placementId, this.pageId, this.configA, this.configB, this.configC, 0, key, detail.adTypeStr, detail.subType, 2, detail.extraStr, "", "", -2, 0, detail.packageName, detail.source);
            }
            if (eventType == 3) {
                EventReporter.getInstance().report(context, 3, 1, "", detail.reportType, detail.reportData, detail.placementId, this.pageId, this.configA, this.configB, this.configC, 0, key, detail.adTypeStr, detail.subType, 2, detail.extraStr, "", "", detail.resultCode, 0, detail.packageName, detail.source);
            }
            if (eventType == 4) {
                if (this.setting != null && this.setting.getAppwallListener() != null) {
                    this.setting.getAppwallListener().onShowed();
                }
                EventReporter.getInstance().report(context, 4, 1, "", detail.reportType, detail.reportData, detail.placementId, this.pageId, this.configA, this.configB, this.configC, 0, key, detail.adTypeStr, detail.subType, 2, detail.extraStr, "", "", detail.resultCode, 0, detail.packageName, detail.source);
            }
            if (eventType == 5) {
                EventReporter.getInstance().report(context, 5, 1, "", detail.reportType, detail.reportData, detail.placementId, this.pageId, this.configA, this.configB, this.configC, 0, key, detail.adTypeStr, detail.subType, 2, detail.extraStr, "", "", detail.resultCode, 0, detail.packageName, detail.source);
            }
            if (eventType == 9) {
                EventReporter.getInstance().report(context, 9, 1, "", detail.reportType, detail.reportData, detail.placementId, this.pageId, this.configA, this.configB, this.configC, 0, key, detail.adTypeStr, detail.subType, 2, detail.extraStr, "", "", detail.resultCode, 0, detail.packageName, detail.source);
            }
            if (eventType == 7) {
                EventReporter.getInstance().report(context, 7, 1, "", detail.reportType, detail.reportData, detail.placementId, this.pageId, this.configA, this.configB, this.configC, 0, key, detail.adTypeStr, detail.subType, 2, detail.extraStr, "", "", detail.resultCode, 0, detail.packageName, detail.source);
            }
            if (eventType == 8) {
                EventReporter.getInstance().report(context, 8, 1, "", detail.reportType, detail.reportData, detail.placementId, this.pageId, this.configA, this.configB, this.configC, 0, key, detail.adTypeStr, detail.subType, 2, detail.extraStr, "", "", detail.resultCode, detail.coin, detail.packageName, detail.source);
            }
        } catch (Throwable th) {
            StringUtils.logThrowable(th, StringUtils.newBuilder("ag st e: "), getLogTag());
        }
    }

    /**
     * An existing task for the package keeps its original item and only gets a new type, reload
     * flag and timestamp; appItem is used only for a new task. For example, TaskClickListener
     * calls this and then onItemClick calls it again, so the second call only refreshes the
     * timestamp.
     */
    public void savePending(String packageName, AppItem appItem, int type, boolean reload) {
        if (this.pendingTasks == null) {
            this.pendingTasks = new HashMap<>();
        }
        this.lastPendingKey = packageName;
        PendingTask pendingTask = new PendingTask();
        if (this.pendingTasks.containsKey(packageName)) {
            pendingTask = this.pendingTasks.get(packageName);
        } else {
            pendingTask.item = appItem;
        }
        pendingTask.type = type;
        pendingTask.reload = reload;
        pendingTask.timestamp = System.currentTimeMillis();
        this.pendingTasks.put(packageName, pendingTask);
    }


    // True if the package was recorded today: type 1 checks app records, type 2 banner records
    public boolean isRecorded(int type, String packageName) {
        // Any type other than 1 or 2 returns false. For example, a banner time from yesterday
        // fails isToday, so the package counts as not recorded and can be dispatched again.
        boolean result = false;
        if (type == 1) {
            if (appTimes.containsKey(packageName)) {
                long time = this.appTimes.get(packageName).longValue();
                if (AppUtils.isToday(time)) {
                    result = true;
                }
            }
        }
        if (type == 2) {
            if (bnTimes.containsKey(packageName)) {
                long time = this.bnTimes.get(packageName).longValue();
                if (AppUtils.isToday(time)) {
                    result = true;
                }
            }

        }
        return result;
    }

    /**
     * Asks the server, off the calling thread, whether the package's reward is new. With status
     * 200 and rewarded false, it reports the coin amount to the listener and, if the saved
     * activity is still alive, replaces any open RewardDialog with a new one. An already-rewarded
     * answer or any other status reports 0 coins.
     */
    public void fetchReward(final Context context, final AppDetail appDetail) {
        if (appDetail == null) return;

        final String packageName = appDetail.packageName;

        AdRequestTask.Callback callback = new AdRequestTask.Callback() {
            @Override
            public void onResult(String result) {
                AdResponse response = new AdResponse(result);
                if (response.statusCode == 200) {
                    if (!response.rewarded) {

                        if (setting != null && setting.getAppwallListener() != null) {
                            setting.getAppwallListener().onReward(2, appDetail.coin);
                        }

                        if (activityRef != null) {
                            if (activityRef.get() != null) {

                                // Dismisses the previous dialog first, so only one reward dialog
                                // is on screen.
                                if (rewardDialog != null) {
                                    rewardDialog.dismiss();
                                }
                                Activity activity = InstanceHolder.instance.activityRef.get();
                                final int coinValue = appDetail.coin;
                                int color = setting.getAppWallColor();
                                int coinResId = appDetail.coinResId;
                                String coinText = StringUtils.concat("+", coinValue);
                                int rewardIconResId = R.drawable.win_sdk_app_wall_dialog_finish;

                                RewardDialog dialog = new RewardDialog(activity, coinResId);
                                // RewardDialog.show returns without showing when there is no owner
                                // activity or the owner is finishing, so the owner is set to the
                                // saved activity here.
                                dialog.setOwnerActivity(activity);
                                // The title reads as congratulations on finishing the task and the
                                // button invites earning more rewards. true selects the
                                // coin-styled amount line.
                                dialog.buildContent("恭喜你完成任务!", coinText, rewardIconResId, "赚取更多奖励", color, true);
                                rewardDialog = dialog;
                                rewardDialog.show();

                            }
                        }


                    } else {

                        if (setting != null && setting.getAppwallListener() != null) {
                            setting.getAppwallListener().onReward(2, 0);
                        }

                    }


                } else {

                    if (setting != null && setting.getAppwallListener() != null) {
                        setting.getAppwallListener().onReward(2, 0);
                    }
                }

            }
        };

        RewardRequestTask task = new RewardRequestTask(callback);
        task.androidId = DeviceInfo.getAndroidId(context);
        task.packageName = packageName;
        task.requestType = 2;
        // The request runs on ThreadUtil.cachedExecutor, so onResult arrives after this method has
        // returned.
        task.executeOnExecutor(ThreadUtil.cachedExecutor, new Void[0]);

    }

    /**
     * Callback the wall passes in, so dispatcher and removal results can refresh its list.
     */
    public interface RefreshListener {
        void onRefresh();
    }

}
