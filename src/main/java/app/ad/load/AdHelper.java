/*
 * Runs the load, cache, show and event-reporting cycle for four ad formats that share one Setting
 * object. Each load method reads AdConfig and reuses the cached response for the ad type while it
 * is younger than cacheMinutes; otherwise it runs an AdRequestTask whose callback feeds the
 * matching on...Response method. A response whose count is 200 is cached (only when it came from
 * the network), parsed, stored with setting.setObject as a format-specific type, reported as event
 * 2 and handed to that format's listener; any other count is reported as a failed event 2 and sent
 * to the LoadCallback. showAd, bindClickViews, sendClickReport and bindRewardCallbacks read the
 * stored object back with a cast, so each must follow a successful load of its own format. Every
 * report passes the static baseCode and cfgA to cfgC, which resetConfig refreshes from AdConfig.
 */
package app.ad.load;

import app.ads.interstitial2.ActivityTracker;
import app.ads.interstitial2.AdCacheStore;
import app.ads.interstitial2.AdCallbackWrapper;
import app.ads.interstitial2.AdConfig;
import app.ads.interstitial2.AdDispatcher;
import app.ads.interstitial2.AdExtras;
import app.ads.interstitial2.AdLoaderWrapper;
import app.ads.interstitial2.AdParams;
import app.ads.core.AdResponseHandler;
import app.ads.interstitial2.AdResultState;
import app.ads.interstitial2.ConfigManager;
import app.ads.interstitial2.EventReporter;
import app.ads.interstitial2.InterstitialAdManager;
import app.ads.interstitial2.ClickReportTask;
import app.util.Logger;
import app.util.StringCodec;
import app.util.ThreadUtil;
import app.ad.AdActions;
import app.ad.AdCompleteListener;
import app.ad.VideoAdLoader;
import app.ad.WebOverlay;
import common.util.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pw.us.AdInfo;
import com.pw.us.Setting;

/**
 * 广告加载辅助类
 * 
 * 主要功能：
 * 1. 处理广告请求和响应
 * 2. 管理广告展示流程
 * 3. 事件上报和统计
 * 4. 点击事件处理
 * 
 * 支持的广告类型：
 * - 插屏广告 (Interstitial)
 * - 开屏广告 (Splash)
 * - 原生广告 (Native)
 * - 激励视频 (Reward)
 */
public class AdHelper {

    // 上报基础参数
    public static int baseCode = 343;  // 上报基本类型
    /**
     * These static values are shared by every call and thread and are passed unchanged into each
     * EventReporter.report call; they keep the zero defaults until resetConfig finds a non-null
     * AdConfig, and after that they hold whatever the most recent resetConfig copied in.
     */
    public static int cfgA = 0;        // 上报配置参数A
    public static int cfgB = 0;        // 上报配置参数B
    public static int cfgC = 0;        // 上报配置参数C

    /**
     * 获取日志标签
     * 
     * @return 日志标签字符串
     */
    public static String getLogTag() {
        // The anonymous request and video callbacks pass this result as their log tag; the other
        // log calls in this class pass a literal tag instead.
        return "";
    }

    /**
     * 构建广告数据对象
     * 
     * @param app 应用信息对象
     * @param setting 广告设置对象
     * @return 配置好的广告参数对象
     */
    public static AdParams buildAdData(AppInfo app, Setting setting) {
        // The object is created before the try block so the method never returns null: if any step
        // throws, the caller gets whatever fields were filled before the failure, with the rest
        // left at AdParams defaults.
        AdParams data = new AdParams();
        try {
            // The tracker state chooses where the fields come from. State 1 takes every value from
            // StringCodec and ignores the app argument, so app may be null on that path; any other
            // state copies the fields from app.
            int appState = ActivityTracker.getInstance().getState();
            if (appState == 1) {
                // 使用编码的默认值
                String encodedType = setting.getAdType() == 4 ? StringCodec.decode("") : "";
                // This branch never sets name, category, size or loadType, so they keep their
                // AdParams defaults. The only field that depends on the Setting is author, which
                // takes the decoded value only when the ad type is 4.
                data.appLabel = StringCodec.decode("");
                data.versionName = StringCodec.decode("");
                data.summary = StringCodec.decode("");
                data.downloadUrl = StringCodec.decode("");
                data.date = StringCodec.decode("");
                data.author = encodedType;
                data.iconUrl = StringCodec.decode("");
                data.packageName = StringCodec.decode("");
            } else {
                // 使用实际数据
                data.name = app.name;
                data.category = app.category;
                data.date = app.date;
                data.author = app.author;
                data.iconUrl = app.iconUrl;
                data.summary = app.summary;
                data.downloadUrl = app.downloadUrl;
                data.versionName = app.versionName;
                data.packageName = app.packageName;
                data.size = app.size;
                // loadType is 1 when category or author is non-empty, otherwise 2 when date is
                // non-empty, otherwise 0. For example, category "" and author "x" give 1; empty
                // category and author with a non-empty date give 2. The same rule is repeated in
                // onInterstitialResponse and must stay in step with it, because both values are
                // reported.
                data.loadType = (!TextUtils.isEmpty(data.category) || !TextUtils.isEmpty(app.author))
                        ? 1  // 有分类或作者信息
                        : (!TextUtils.isEmpty(app.date) ? 2 : 0);  // 有日期或无信息
            }
        } catch (Throwable e) {
            // Any Throwable, including a NullPointerException when app is null outside state 1, is
            // logged and swallowed, and the partly filled data is still returned.
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
        return data;
    }

    /**
     * 显示插屏广告
     * 
     * @param context 上下文
     * @param adObject 广告对象
     * @param networkId 网络ID
     * @param postId 帖子ID
     * @param sourceType 来源类型
     */
    public static void showAd(Activity context, Setting adObject, int networkId, String postId, int sourceType) {
        try {
            Logger.logWarn("", StringCodec.decode(""));
            // A null adObject does nothing: nothing is shown, no tags are fired and no event is
            // reported.
            if (adObject != null) {
                Context appContext = context.getApplicationContext();
                // This cast needs the object that onInterstitialResponse stored with
                // setting.setObject. A Setting loaded through another format holds a different
                // type, and the resulting ClassCastException ends in the catch below before
                // anything is shown.
                AppInfo appInfo = (AppInfo) adObject.getObject();
                // The ad parameters are built from the stored AppInfo before the manager shows the
                // ad. After the show, the info's tag URLs are fired and event 3 is reported, with
                // the derived loadType and the app's package name and summary.
                AdParams adParams = buildAdData(appInfo, adObject);
                
                // 显示广告
                InterstitialAdManager.getInstance().showAd(context, adObject, adParams, networkId, postId, sourceType);
                
                // 触发广告相关动作
                AdActions.fireUrlArray(appInfo.tags);
                
                // 事件上报
                EventReporter.getInstance().report(context.getApplicationContext(),
                        3, 1, "", networkId, postId, adObject.getPlacementId(),
                        baseCode, cfgA, cfgB, cfgC, 0,
                        adObject.getUuid(), String.valueOf(adObject.getAdType()),
                        sourceType, adParams.loadType, "", "", "", -1,
                        appInfo.packageName, appInfo.summary, "");
            }
        } catch (Throwable e) {
            // Failures while showing, firing tags or reporting are logged here and are not passed
            // to any listener.
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    /**
     * 加载插屏广告
     * 
     * @param activity 页面Activity
     * @param setting 广告设置
     * @param slot 广告位置
     * @param postId 帖子ID
     * @param adType 广告类型
     * @param listener 加载回调
     */
    public static void loadInterstitial(Activity activity, Setting setting, int slot, String postId,
                                        int adType, ActivityTracker.LoadCallback listener) {
        try {
            Context activityContext = activity.getApplicationContext();
            // resetConfig runs first so the static report values used later in this load, and in
            // its response handler, come from the current AdConfig.
            resetConfig();  // 重置配置
            Logger.logWarn("", StringCodec.decode(""));
            
            Context appContext = activity.getApplicationContext();
            // When no AdConfig is available the method returns without making a request and
            // without calling the listener, so a caller waiting on the listener gets no callback.
            AdConfig adConfig = ConfigManager.getInstance().getConfig();
            
            if (adConfig != null) {
                // 检查缓存
                long cacheTimestamp = AdCacheStore.getTime(appContext, String.valueOf(setting.getAdType()));
                // The cache is keyed by the ad type as a string, so placements with the same ad
                // type share one entry. For example, a response saved at time T with cacheMinutes
                // 5 expires at T + 300000 ms; at T + 120000 the difference is -180000, which is
                // below zero, so the cached response is used.
                long cacheExpiry = cacheTimestamp + (adConfig.cacheMinutes * 60000);  // 缓存过期时间
                
                // A negative difference means the expiry time is still in the future. At the exact
                // expiry instant the difference is 0, so a new request is made.
                if (System.currentTimeMillis() - cacheExpiry < 0) {
                    // 缓存未过期，使用缓存数据
                    StringCodec.decode("");
                    // Cached data is replayed with saveCache false, so the stored timestamp is not
                    // refreshed. The cache lifetime is therefore counted from the last network
                    // fetch, not from the last use.
                    onInterstitialResponse(
                            AdCacheStore.getResponse(appContext, String.valueOf(setting.getAdType())),
                            activity, setting, slot, postId, false, adType, listener);
                    return;
                }
                
                // 创建广告请求任务
                int cacheFallback = ActivityTracker.getInstance().getState();
                // The request runs off the calling thread, and its callback sends the raw response
                // string into the same handler as the cached path, with saveCache true so a good
                // response is written back to the cache.
                AdRequestTask requestTask = new AdRequestTask(
                        new AdResponseHandler.Callback() {
                            @Override
                            public void onSuccess(String response) {
                                Logger.logWarn(getLogTag(), StringCodec.decode(""));
                                // Only the success callback is overridden here, so this class
                                // routes every delivered response through the count check in
                                // onInterstitialResponse.
                                onInterstitialResponse(response, activity, setting, slot, postId, true, adType, listener);
                            }
                        });
                
                // 设置请求参数
                requestTask.setStats(1, 0, 0,
                        setting.getAdType() == 4 ? 4 : 5,  // 根据广告类型设置参数
                        slot, setting.getPlacementId());
                
                // 设置超时时间
                if (adConfig.timeout > 0) {
                    // The config timeout replaces the task's own default only when it is positive;
                    // zero or a negative value leaves the default in place.
                    requestTask.timeoutSeconds = adConfig.timeout;
                }
                
                // The current tracker state is read when the task is built and stored on it, so a
                // later change in state does not affect this request.
                requestTask.flags = cacheFallback;
                
                // 特殊处理
                if (slot == 8) {
                    // Slot 8 is the only value that switches the task to mode 2; every other slot
                    // keeps the task's default mode.
                    requestTask.mode = 2;
                }
                
                // The task uses the shared cached executor, so several loads can run at the same
                // time. Each one captures its own activity, setting and listener in its callback.
                requestTask.executeOnExecutor(ThreadUtil.cachedExecutor, new Void[0]);
            }
        } catch (Throwable e) {
            // A failure before the task starts, such as a null activity or setting, is logged and
            // the listener is not called.
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    /**
     * 加载开屏广告
     * 
     * @param activity 页面Activity
     * @param setting 广告设置
     * @param networkId 网络ID
     * @param postId 帖子ID
     * @param adType 广告类型
     * @param listener 加载回调
     */
    public static void loadSplash(Activity activity, Setting setting, int networkId, String postId,
                                  int adType, ActivityTracker.LoadCallback listener) {
        try {
            Context context = activity.getApplicationContext();
            // The steps match loadInterstitial. The request uses the fixed stats value 6 and
            // routes the response to onSplashResponse.
            resetConfig();
            Logger.logWarn("", StringCodec.decode(""));
            
            Context appContext = activity.getApplicationContext();
            AdConfig adConfig = ConfigManager.getInstance().getConfig();
            
            if (adConfig != null) {
                long cacheTimestamp = AdCacheStore.getTime(appContext, String.valueOf(setting.getAdType()));
                // Same expiry rule as the other loaders: the saved time plus cacheMinutes times
                // 60000 ms, checked against the current time.
                long cacheExpiry = cacheTimestamp + (adConfig.cacheMinutes * 60000);
                
                if (System.currentTimeMillis() - cacheExpiry < 0) {
                    StringCodec.decode("");
                    // Cached splash data skips the network and is replayed with saveCache false,
                    // so the cache timestamp stays at its original fetch time.
                    onSplashResponse(
                            AdCacheStore.getResponse(appContext, String.valueOf(setting.getAdType())),
                            activity, setting, networkId, postId, false, adType, listener);
                    return;
                }
                
                int cacheFallback = ActivityTracker.getInstance().getState();
                // The network callback passes saveCache true, so a successful splash response
                // replaces the cached entry for this ad type.
                AdRequestTask requestTask = new AdRequestTask(
                        new AdResponseHandler.Callback() {
                            @Override
                            public void onSuccess(String response) {
                                Logger.logWarn(AdHelper.getLogTag(), StringCodec.decode(""));
                                onSplashResponse(response, activity, setting, networkId, postId, true, adType, listener);
                            }
                        });
                
                // The fourth stats value is fixed at 6 for splash requests, while the fifth
                // carries networkId where the other loaders pass their slot.
                requestTask.setStats(1, 0, 0, 6, networkId, setting.getPlacementId());
                
                if (adConfig.timeout > 0) {
                    requestTask.timeoutSeconds = adConfig.timeout;
                }
                
                requestTask.flags = cacheFallback;
                
                if (networkId == 8) {
                    // networkId plays the same role here that slot plays in the other loaders: the
                    // value 8 switches the task to mode 2.
                    requestTask.mode = 2;
                }
                
                // As in the other loaders, the request runs on the shared cached executor, and
                // this method returns before any response arrives.
                requestTask.executeOnExecutor(ThreadUtil.cachedExecutor, new Void[0]);
            }
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    /**
     * 加载原生广告
     * 
     * @param activity 页面Activity
     * @param setting 广告设置
     * @param slot 广告位置
     * @param postId 帖子ID
     * @param adType 广告类型
     * @param listener 加载回调
     */
    public static void loadNative(Activity activity, Setting setting, int slot, String postId,
                                 int adType, ActivityTracker.LoadCallback listener) {
        try {
            Context context = activity.getApplicationContext();
            // Unlike the other loaders, this method does not call resetConfig, so its reports use
            // whatever static report values a previous resetConfig left, or the zero defaults if
            // none has run.
            AdConfig adConfig = ConfigManager.getInstance().getConfig();
            
            if (adConfig != null) {
                // The cache check uses the same ad-type key and the same cacheMinutes rule as the
                // other formats.
                long cacheTimestamp = AdCacheStore.getTime(context, String.valueOf(setting.getAdType()));
                long cacheExpiry = cacheTimestamp + (adConfig.cacheMinutes * 60000);
                
                if (System.currentTimeMillis() - cacheExpiry < 0) {
                    Logger.logWarn("", StringCodec.decode(""));
                    // The cached response is replayed with saveCache false, so the original fetch
                    // time stays the reference for expiry.
                    onNativeResponse(
                            AdCacheStore.getResponse(context, String.valueOf(setting.getAdType())),
                            activity, setting, slot, postId, false, adType, listener);
                    return;
                }
                
                int cacheFallback = ActivityTracker.getInstance().getState();
                AdRequestTask requestTask = new AdRequestTask(
                        new AdResponseHandler.Callback() {
                            @Override
                            public void onSuccess(String response) {
                                Logger.logWarn(AdHelper.getLogTag(), StringCodec.decode(""));
                                onNativeResponse(response, activity, setting, slot, postId, true, adType, listener);
                            }
                        });
                
                // The fourth stats value is fixed at 2 for native requests.
                requestTask.setStats(1, 0, 0, 2, slot, setting.getPlacementId());
                
                if (adConfig.timeout > 0) {
                    requestTask.timeoutSeconds = adConfig.timeout;
                }
                
                requestTask.flags = cacheFallback;
                
                // Slot 8 switches the request to mode 2, as in loadInterstitial and loadReward.
                if (slot == 8) {
                    requestTask.mode = 2;
                }
                
                requestTask.executeOnExecutor(ThreadUtil.cachedExecutor, new Void[0]);
            }
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    /**
     * 处理插屏广告响应
     * 
     * @param response 响应内容
     * @param activity 页面Activity
     * @param setting 广告设置
     * @param slot 广告位置
     * @param postId 帖子ID
     * @param saveCache 是否保存缓存
     * @param adType 广告类型
     * @param listener 回调监听器
     */
    public static void onInterstitialResponse(String response, Activity activity, Setting setting,
                                              int slot, String postId, boolean saveCache,
                                              int adType, ActivityTracker.LoadCallback listener) {
        try {
            Context context = activity.getApplicationContext();
            // The response string is parsed first; count is the status that decides between the
            // success and failure branches below.
            ItemListResponse responseObj = new ItemListResponse(response);
            // The second Setting object must be an AdExtras; its result state supplies the fail
            // code passed to the listener on failure.
            AdExtras extras = (AdExtras) setting.getObject2();
            AdResultState resultState = extras.getResultState();
            
            // Only a count of exactly 200 counts as success. Any other value, including one read
            // from a stale cached entry, takes the failure branch, which reports and calls the
            // listener.
            if (responseObj.count == 200) {
                // 请求成功
                if (saveCache) {
                    // The time and the response are saved under the same ad-type key, so the next
                    // load within cacheMinutes finds both and skips the request.
                    AdCacheStore.saveTime(context, System.currentTimeMillis(),
                            String.valueOf(setting.getAdType()));
                    AdCacheStore.saveResponse(context, response,
                            String.valueOf(setting.getAdType()));
                }
                
                // The parsed AppInfo is what showAd later reads back from the Setting.
                AppInfo appInfo = AdParser.parseAppInfo(responseObj);
                // Same rule as buildAdData: 1 if category or author is present, otherwise 2 if
                // date is present, otherwise 0. The value goes into the report but is not stored.
                int adLoadType = (!TextUtils.isEmpty(appInfo.category)
                        || !TextUtils.isEmpty(appInfo.author))
                        ? 1
                        : (!TextUtils.isEmpty(appInfo.date) ? 2 : 0);
                
                Logger.logWarn("", StringCodec.decode(""));
                
                // 上报加载成功事件
                EventReporter.getInstance().report(context, 2, 1, "",
                        slot, postId, setting.getPlacementId(),
                        baseCode, cfgA, cfgB, cfgC, 0,
                        setting.getUuid(), String.valueOf(setting.getAdType()),
                        adType, adLoadType, "", "", "", -1,
                        appInfo.packageName, appInfo.summary, "");
                
                // Storing the AppInfo replaces anything held in the Setting's object slot; showAd
                // relies on this value being present.
                setting.setObject(appInfo);
                
                // On success only the interstitial listener is told; the LoadCallback is used only
                // on failure.
                if (setting.getInterstitialListener() != null) {
                    setting.getInterstitialListener().onLoaded(setting);
                }
            } else {
                // 请求失败
                Logger.logWarn("", StringCodec.decode("") + responseObj.count);
                
                // 上报加载失败事件
                EventReporter.getInstance().report(context, 2, 0, "",
                        slot, postId, setting.getPlacementId(),
                        baseCode, cfgA, cfgB, cfgC, 0,
                        setting.getUuid(), String.valueOf(setting.getAdType()),
                        adType, 0, "", "", "", -1, "", "", "");
                
                if (listener != null) {
                    // The listener is passed back as the second argument through a cast to
                    // AdCallbackWrapper, so the supplied LoadCallback must also implement that
                    // type or the cast throws and the catch below logs it.
                    listener.onResult(resultState.failCode, (AdCallbackWrapper) listener);
                }
            }
        } catch (Throwable e) {
            // Parsing or casting failures are logged only, so the caller gets neither onLoaded nor
            // onResult in that case.
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    /**
     * 处理开屏广告响应
     * 
     * @param response 响应内容
     * @param activity 页面Activity
     * @param setting 广告设置
     * @param networkId 网络ID
     * @param postId 帖子ID
     * @param saveCache 是否保存缓存
     * @param adType 广告类型
     * @param listener 回调监听器
     */
    public static void onSplashResponse(String response, Activity activity, Setting setting,
                                        int networkId, String postId, boolean saveCache,
                                        int adType, ActivityTracker.LoadCallback listener) {
        try {
            Context context = activity.getApplicationContext();
            // Here the extras are read before the response is parsed, so a Setting without
            // AdExtras fails before parsing; the result state is again used only for the failure
            // code.
            AdExtras extras = (AdExtras) setting.getObject2();
            AdResultState resultState = extras.getResultState();
            ItemListResponse responseObj = new ItemListResponse(response);
            
            // A count of 200 is the only success value; the failure branch reports adType and a
            // zero load type.
            if (responseObj.count == 200) {
                // 请求成功
                if (saveCache) {
                    AdCacheStore.saveTime(context, System.currentTimeMillis(),
                            String.valueOf(setting.getAdType()));
                    AdCacheStore.saveResponse(context, response,
                            String.valueOf(setting.getAdType()));
                }
                
                AppInfo appInfo = AdParser.parseAppInfo(responseObj);
                // buildAdData is reused, so in tracker state 1 the splash data comes from decoded
                // values rather than the parsed AppInfo.
                AdParams adData = buildAdData(appInfo, setting);
                // The Setting's identifiers and the request's slot and post id are copied into the
                // ad data so the loader built below has them.
                adData.uuid = setting.getUuid();
                adData.placementId = setting.getPlacementId();
                adData.extra = adData.extra;
                adData.slot = networkId;
                adData.postId = postId;
                // statusCode is 501 when both category and author are empty and 500 otherwise. For
                // example, author "x" with an empty category gives 500. It is reported where the
                // other handlers pass adType.
                adData.statusCode = TextUtils.isEmpty(adData.category) && TextUtils.isEmpty(adData.author) ? 501 : 500;
                
                // 创建开屏广告加载器
                AdLoaderWrapper loader = new AdLoaderWrapper(context, adData, setting, appInfo,
                        extras.getDisplayOptions());
                // For splash, the Setting's object slot holds the loader wrapper, not the AppInfo,
                // so showAd and the other readers that cast the slot do not apply to a splash
                // Setting.
                setting.setObject(loader);
                
                Logger.logWarn("", StringCodec.decode(""));
                
                // 上报加载成功事件
                EventReporter.getInstance().report(context, 2, 1, "",
                        networkId, postId, setting.getPlacementId(),
                        baseCode, cfgA, cfgB, cfgC, 0,
                        setting.getUuid(), String.valueOf(setting.getAdType()),
                        adData.statusCode, adData.loadType, "", "", "", -1,
                        appInfo.packageName, appInfo.summary, "");
                
                // The splash listener receives the same loader that was just stored in the
                // Setting.
                if (setting.getSplashAdListener() != null) {
                    setting.getSplashAdListener().onLoaded(loader, setting);
                }
            } else {
                // 请求失败
                Logger.logWarn("", StringCodec.decode("") + responseObj.count);
                
                // 上报加载失败事件
                EventReporter.getInstance().report(context, 2, 0, "",
                        networkId, postId, setting.getPlacementId(),
                        baseCode, cfgA, cfgB, cfgC, 0,
                        setting.getUuid(), String.valueOf(setting.getAdType()),
                        adType, 0, "", "", "", -1, "", "", "");
                
                // As in the other handlers, the LoadCallback must also be an AdCallbackWrapper for
                // this call to succeed.
                if (listener != null) {
                    listener.onResult(resultState.failCode, (AdCallbackWrapper) listener);
                }
            }
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    /**
     * 处理原生广告响应
     * 
     * @param response 响应内容
     * @param activity 页面Activity
     * @param setting 广告设置
     * @param slot 广告位置
     * @param postId 帖子ID
     * @param saveCache 是否保存缓存
     * @param adType 广告类型
     * @param listener 回调监听器
     */
    public static void onNativeResponse(String response, Activity activity, Setting setting,
                                        int slot, String postId, boolean saveCache,
                                        int adType, ActivityTracker.LoadCallback listener) {
        try {
            Context context = activity.getApplicationContext();
            ItemListResponse responseObj = new ItemListResponse(response);
            AdExtras extras = (AdExtras) setting.getObject2();
            AdResultState resultState = extras.getResultState();
            
            if (responseObj.count == 200) {
                // 请求成功
                if (saveCache) {
                    AdCacheStore.saveTime(context, System.currentTimeMillis(),
                            String.valueOf(setting.getAdType()));
                    AdCacheStore.saveResponse(context, response,
                            String.valueOf(setting.getAdType()));
                }
                
                // Native responses are parsed into content info, which bindClickViews and
                // sendClickReport later read back from the Setting.
                ContentInfo content = AdParser.parseContentInfo(responseObj);
                // The AdInfo handed to the listener is built from seven content fields in this
                // fixed order; a change here must match the AdInfo constructor's parameter order.
                AdInfo adInfo = new AdInfo(content.title, content.author, content.description,
                        content.packageName, content.category, content.url, content.imageUrl);
                // The native load type ignores category and author: 1 when date is non-empty,
                // otherwise 2.
                int adLoadType = !TextUtils.isEmpty(content.date) ? 1 : 2;
                // Only positive priorities are reported; zero or negative becomes -1. For example,
                // priority 3 stays 3 and 0 becomes -1.
                int priority = content.priority > 0 ? content.priority : -1;
                // A non-empty image URL reports 0 in the type position; otherwise the caller's
                // adType is reported.
                int clickType = !TextUtils.isEmpty(adInfo.getImageUrl()) ? 0 : adType;
                
                Logger.logWarn("", StringCodec.decode(""));
                
                // 上报加载成功事件
                EventReporter.getInstance().report(context, 2, 1, "",
                        slot, postId, setting.getPlacementId(),
                        baseCode, cfgA, cfgB, cfgC, 0,
                        setting.getUuid(), String.valueOf(setting.getAdType()),
                        clickType, adLoadType, "", "", "", priority,
                        adInfo.getPkgName(), adInfo.getTitle(), adInfo.getImageUrl());
                
                // The content goes to the main object slot and the AdInfo to the third slot, so a
                // later load of another format replaces the first but not the second.
                setting.setObject(content);
                setting.setObject3(adInfo);
                
                // The generic ad listener receives the AdInfo together with the Setting.
                if (setting.getAdListener() != null) {
                    setting.getAdListener().onLoaded(adInfo, setting);
                }
            } else {
                // 请求失败
                Logger.logWarn("", StringCodec.decode("") + responseObj.count);
                
                // 上报加载失败事件
                EventReporter.getInstance().report(context, 2, 0, "",
                        slot, postId, setting.getPlacementId(),
                        baseCode, cfgA, cfgB, cfgC, 0,
                        setting.getUuid(), String.valueOf(setting.getAdType()),
                        adType, 2, "", "", "", -1, "", "", "");
                
                // The failure report for native passes 2 as the load type, where the other formats
                // pass 0.
                if (listener != null) {
                    listener.onResult(resultState.failCode, (AdCallbackWrapper) listener);
                }
            }
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    /**
     * 将内容信息转换为显示信息
     * 
     * @param content 内容信息对象
     * @return 广告显示信息对象
     */
    public static AdDetail toDisplayInfo(ContentInfo content) {
        // The detail is created before the try so the caller always gets an object back, even if a
        // field copy or applyReplacements throws.
        AdDetail detail = new AdDetail();
        try {
            String category = content.category;
            detail.subtitle = "";
            detail.author = content.author;
            detail.title = content.title;
            detail.description = content.description;
            detail.size = content.size;
            detail.packageName = content.packageName;
            detail.templateId = content.templateId;
            detail.date = content.date;
            
            // Replacements are applied to the copied detail with a new listener and false, after
            // all fields are set, so they see the final values.
            AdActions.applyReplacements(detail, new ActionListener(), false);
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
        // sendClickReport passes this detail to AdActions.openLink.
        return detail;
    }

    /**
     * 重置配置
     * 
     * 从配置管理器获取最新的上报配置参数
     */
    public static void resetConfig() {
        try {
            // With no config, the static values keep their previous contents instead of being
            // zeroed.
            AdConfig adConfig = ConfigManager.getInstance().getConfig();
            if (adConfig != null) {
                // baseCode goes back to 343 on each refresh, so a value set elsewhere does not
                // last past the next load that calls this method.
                baseCode = 343;
                cfgA = adConfig.reportCfgA;
                cfgB = adConfig.reportCfgB;
                cfgC = adConfig.reportCfgC;
            }
        } catch (Throwable e) {
            // 忽略配置获取异常
        }
    }

    /**
     * 绑定点击视图事件
     * 
     * 为广告视图元素设置点击事件监听器
     * 
     * @param activity 页面Activity
     * @param setting 广告设置
     * @param slot 广告位置
     */
    public static void bindClickViews(Activity activity, Setting setting, int slot) {
        try {
            // Both the view group and the click view list must be present; if either is null,
            // nothing is bound and no impression is reported.
            if (setting.getRegViewGroup() == null || setting.getClickViewList() == null) {
                Logger.logWarn("", StringCodec.decode(""));
                return;
            }
            
            Logger.logWarn("", StringCodec.decode(""));
            
            // The result state comes from the tracker for these extras rather than from
            // extras.getResultState, and its slot and post id are what the click and impression
            // reports send.
            AdExtras extras = (AdExtras) setting.getObject2();
            AdResultState resultState = ActivityTracker.getInstance().getResultState(extras);
            Context context = activity.getApplicationContext();
            
            // 获取扩展参数
            resultState.extra = ActivityTracker.getInstance().getExtra(setting);
            // This needs the content info stored by onNativeResponse; any other stored type throws
            // here and the catch logs it before any listener is bound.
            ContentInfo content = (ContentInfo) setting.getObject();
            // The click type is 2 when date is empty and 1 otherwise, the same mapping as the
            // native load type, and it is passed to sendClickReport as its adType.
            int clickType = TextUtils.isEmpty(content.date) ? 2 : 1;
            // Priority gets the same positive-or-minus-one rule as in onNativeResponse, so the
            // load, impression and click reports agree.
            int priority = content.priority > 0 ? content.priority : -1;
            
            // 为主视图组设置点击事件
            if (setting.getRegViewGroup() != null) {
                // This listener uses the content captured at bind time, so a later load into the
                // same Setting does not change the link it opens.
                setting.getRegViewGroup().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 上报点击事件
                        EventReporter.getInstance().report(context, 5, 1, "",
                                resultState.slot, resultState.postId, setting.getPlacementId(),
                                baseCode, cfgA, cfgB, cfgC, 0,
                                setting.getUuid(), String.valueOf(setting.getAdType()),
                                slot, clickType, "", "", "", priority,
                                content.packageName, content.title, content.imageUrl);
                        
                        // 打开链接
                        AdActions.openLink(activity, content.clickUrl, new ActionListener(), false);
                        
                        // 通知监听器
                        if (setting.getAdListener() != null) {
                            // Each click reports event 5, opens the link, notifies the listener
                            // and then starts the click report with its callback, in that order.
                            setting.getAdListener().onClicked();
                        }
                        
                        // 发送点击报告
                        AdHelper.sendClickReport(
                                activity.getApplicationContext(), setting,
                                resultState, slot, new ActionListener(), clickType);
                    }
                });
            }
            
            // 为所有点击视图设置点击事件
            if (setting.getClickViewList() != null && setting.getClickViewList().size() > 0) {
                for (int i = 0; i < setting.getClickViewList().size(); i++) {
                    // These listeners re-read the Setting's object on each click, so the link
                    // comes from the latest stored content, while the report fields still come
                    // from the content captured at bind time.
                    setting.getClickViewList().get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 上报点击事件
                            EventReporter.getInstance().report(context, 5, 1, "",
                                    resultState.slot, resultState.postId, setting.getPlacementId(),
                                    baseCode, cfgA, cfgB, cfgC, 0,
                                    setting.getUuid(), String.valueOf(setting.getAdType()),
                                    slot, clickType, "", "", "", priority,
                                    content.packageName, content.title, content.imageUrl);
                            
                            // 获取最新内容
                            ContentInfo latestContent = (ContentInfo) setting.getObject();
                            
                            // 打开链接
                            AdActions.openLink(activity, latestContent.clickUrl, new ActionListener(), false);
                            
                            // 通知监听器
                            if (setting.getAdListener() != null) {
                                setting.getAdListener().onClicked();
                            }
                            
                            // 发送点击报告
                            AdHelper.sendClickReport(
                                    activity.getApplicationContext(), setting,
                                    resultState, slot, new ActionListener(), clickType);
                        }
                    });
                }
            }
            
            // 上报展示事件
            StringCodec.decode("");
            // The impression is reported once for each call to this method, so binding the same
            // views twice reports two impressions.
            EventReporter.getInstance().report(context, 4, 1, "",
                    resultState.slot, resultState.postId, setting.getPlacementId(),
                    baseCode, cfgA, cfgB, cfgC, 0,
                    setting.getUuid(), String.valueOf(setting.getAdType()),
                    slot, clickType, "", "", "", priority,
                    content.packageName, content.title, content.imageUrl);
            
            // 触发URL跟踪
            AdActions.fireUrlArray(content.tags);
            
            // 通知广告展示
            if (setting.getAdListener() != null) {
                // onShowed follows the impression report and the tag firing, so the listener runs
                // after both have been sent.
                setting.getAdListener().onShowed();
            }
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    /**
     * 绑定激励视频回调
     * 
     * 为激励视频广告设置各种回调事件处理
     * 
     * @param activity 页面Activity
     * @param setting 广告设置
     * @param slot 广告位置
     * @param postId 帖子ID
     * @param adType 广告类型
     */
    public static void bindRewardCallbacks(Activity activity, Setting setting, int slot,
                                          String postId, int adType) {
        try {
            Logger.logWarn("", StringCodec.decode(""));
            
            // A null setting skips everything; a non-null one must hold the loader that
            // onRewardResponse stored.
            if (setting != null) {
                Context context = activity.getApplicationContext();
                // The cast needs a VideoAdLoader in the object slot; another stored type throws,
                // and the catch logs it before show is called.
                VideoAdLoader videoAdLoader = (VideoAdLoader) setting.getObject();
                AdDetail adConfig = videoAdLoader.adConfig;
                // The click type is 2 when the detail's date is empty and 1 otherwise, and it is
                // sent in every report made by these callbacks.
                int clickType = TextUtils.isEmpty(videoAdLoader.adConfig.date) ? 2 : 1;
                AdExtras extras = (AdExtras) setting.getObject2();
                // Width and height from this result state are sent as strings in each report
                // below; onRewardResponse copied the same values into the detail.
                AdResultState resultState = extras.getResultState();
                
                // 显示视频广告
                videoAdLoader.show(new DownloadListener() {
                    @Override
                    public void onStart() {
                        // Starting playback reports event 4, fires the detail's tag list and then
                        // tells the reward listener the ad was shown.
                        EventReporter.getInstance().report(context, 4, 1, "",
                                slot, postId, setting.getPlacementId(),
                                baseCode, cfgA, cfgB, cfgC, 0,
                                setting.getUuid(), String.valueOf(setting.getAdType()),
                                adType, clickType, "",
                                String.valueOf(resultState.width),
                                String.valueOf(resultState.height),
                                -1, adConfig.packageName, adConfig.title, "");
                        
                        AdActions.fireUrlArray(videoAdLoader.adConfig.tagList);
                        
                        if (setting.getIRewardAdListener() != null) {
                            setting.getIRewardAdListener().onShowed();
                        }
                    }

                    @Override
                    public void onRetry(int progress) {
                        // Only the five quarter marks are reported: 0 gives 1100, 25 gives 1101,
                        // 50 gives 1102, 75 gives 1103 and 100 gives 1104. For example, 40 reports
                        // nothing and 50 reports 1102.
                        if (progress == 0 || progress == 25 || progress == 50 || progress == 75 || progress == 100) {
                            Logger.logWarn(AdHelper.getLogTag(), StringCodec.decode("") + progress);
                            
                            // 根据进度上报不同的事件
                            int eventCode = 0;
                            if (progress == 0) {
                                eventCode = 1100;
                            } else if (progress == 25) {
                                eventCode = 1101;
                            } else if (progress == 50) {
                                eventCode = 1102;
                            } else if (progress == 75) {
                                eventCode = 1103;
                            } else if (progress == 100) {
                                eventCode = 1104;
                            }
                            
                            EventReporter.getInstance().report(context, eventCode, 1, "",
                                    slot, postId, setting.getPlacementId(),
                                    baseCode, cfgA, cfgB, cfgC, 0,
                                    setting.getUuid(), String.valueOf(setting.getAdType()),
                                    adType, clickType, "",
                                    String.valueOf(resultState.width),
                                    String.valueOf(resultState.height),
                                    -1, adConfig.packageName, adConfig.title, "");
                        }
                    }

                    @Override
                    public void onWait(int playedSeconds) {
                        long played = playedSeconds;
                        // The first value from 1000 up to but not including 2000 reports 3001
                        // once; the loader's clicked flag blocks any repeat. For example, 1500
                        // reports and a later 1800 does not.
                        if (played >= 1000 && played < 2000 && !videoAdLoader.clicked) {
                            Logger.logWarn(AdHelper.getLogTag(), StringCodec.decode("") + playedSeconds);
                            // The flag is set before the report, so a second call arriving during
                            // the report still sees it set and skips.
                            videoAdLoader.clicked = true;
                            
                            EventReporter.getInstance().report(context, 3001, 1, "",
                                    slot, postId, setting.getPlacementId(),
                                    baseCode, cfgA, cfgB, cfgC, 0,
                                    setting.getUuid(), String.valueOf(setting.getAdType()),
                                    adType, clickType, "",
                                    String.valueOf(resultState.width),
                                    String.valueOf(resultState.height),
                                    -1, adConfig.packageName, adConfig.title, "");
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Completion sends event 11 through AdActions before reporting event 9.
                        AdActions.dispatchEvent(context, videoAdLoader.adConfig, 11);
                        
                        EventReporter.getInstance().report(context, 9, 1, "",
                                slot, postId, setting.getPlacementId(),
                                baseCode, cfgA, cfgB, cfgC, 0,
                                setting.getUuid(), String.valueOf(setting.getAdType()),
                                adType, clickType, "",
                                String.valueOf(resultState.width),
                                String.valueOf(resultState.height),
                                -1, adConfig.packageName, adConfig.title, "");
                    }

                    @Override
                    public void onStop() {
                        EventReporter.getInstance().report(context, 8, 1, "",
                                slot, postId, setting.getPlacementId(),
                                baseCode, cfgA, cfgB, cfgC, 0,
                                setting.getUuid(), String.valueOf(setting.getAdType()),
                                adType, clickType, "",
                                String.valueOf(resultState.width),
                                String.valueOf(resultState.height),
                                -1, adConfig.packageName, adConfig.title, "");
                        
                        // A stop reports event 8; the dispatcher is called with the package name
                        // only while the tracker state is 1.
                        if (ActivityTracker.getInstance().getState() == 1) {
                            AdDispatcher.getInstance().dispatch(videoAdLoader.adConfig.packageName, 2, 1, null);
                        }
                    }

                    @Override
                    public void onSkip() {
                        EventReporter.getInstance().report(context, 3002, 1, "",
                                slot, postId, setting.getPlacementId(),
                                baseCode, cfgA, cfgB, cfgC, 0,
                                setting.getUuid(), String.valueOf(setting.getAdType()),
                                adType, clickType, "",
                                String.valueOf(resultState.width),
                                String.valueOf(resultState.height),
                                -1, adConfig.packageName, adConfig.title, "");
                        
                        // Besides reporting 3002, a skip starts a ClickReportTask only when the
                        // config is enabled and the Setting's user id is not blank.
                        if (ConfigManager.getInstance().getConfig().isEnabled()
                                && StringUtils.isNotBlank((CharSequence) setting.getUserId())) {
                            // The task carries the detail's package name as trackUrl together with
                            // the slot, placement, user and uuid, and runs on the shared executor.
                            ClickReportTask reportTask = new ClickReportTask();
                            reportTask.trackUrl = adConfig.packageName;
                            reportTask.position = slot;
                            reportTask.placementId = setting.getPlacementId();
                            reportTask.userId = setting.getUserId();
                            reportTask.uuid = setting.getUuid();
                            reportTask.executeOnExecutor(ThreadUtil.cachedExecutor, new Void[0]);
                        }
                    }

                    @Override
                    public void onReady() {
                        EventReporter.getInstance().report(context, 3003, 1, "",
                                slot, postId, setting.getPlacementId(),
                                baseCode, cfgA, cfgB, cfgC, 0,
                                setting.getUuid(), String.valueOf(setting.getAdType()),
                                adType, clickType, "",
                                String.valueOf(resultState.width),
                                String.valueOf(resultState.height),
                                -1, adConfig.packageName, adConfig.title, "");
                    }

                    @Override
                    public void onClose() {
                        // Closing reports event 5002 and nothing else; the reward listener is not
                        // told about it here.
                        EventReporter.getInstance().report(context, 5002, 1, "",
                                slot, postId, setting.getPlacementId(),
                                baseCode, cfgA, cfgB, cfgC, 0,
                                setting.getUuid(), String.valueOf(setting.getAdType()),
                                adType, clickType, "",
                                String.valueOf(resultState.width),
                                String.valueOf(resultState.height),
                                -1, adConfig.packageName, adConfig.title, "");
                    }

                    @Override
                    public void onRetrying() {
                        // 只上报一次
                        if (!videoAdLoader.paused) {
                            // The loader's paused flag makes 5001 report only once; later calls
                            // while it is set do nothing.
                            EventReporter.getInstance().report(context, 5001, 1, "",
                                    slot, postId, setting.getPlacementId(),
                                    baseCode, cfgA, cfgB, cfgC, 0,
                                    setting.getUuid(), String.valueOf(setting.getAdType()),
                                    adType, clickType, "",
                                    String.valueOf(resultState.width),
                                    String.valueOf(resultState.height),
                                    -1, adConfig.packageName, adConfig.title, "");
                            videoAdLoader.paused = true;
                        }
                    }

                    @Override
                    public void onOpen() {
                    }

                    @Override
                    public void onUpdate(int eventType) {
                        // Type 1 reports 5004 and type 2 reports 5006; any other type reports
                        // nothing.
                        if (eventType == 1) {
                            EventReporter.getInstance().report(context, 5004, 1, "",
                                    slot, postId, setting.getPlacementId(),
                                    baseCode, cfgA, cfgB, cfgC, 0,
                                    setting.getUuid(), String.valueOf(setting.getAdType()),
                                    adType, clickType, "",
                                    String.valueOf(resultState.width),
                                    String.valueOf(resultState.height),
                                    -1, adConfig.packageName, adConfig.title, "");
                        }
                        if (eventType == 2) {
                            EventReporter.getInstance().report(context, 5006, 1, "",
                                    slot, postId, setting.getPlacementId(),
                                    baseCode, cfgA, cfgB, cfgC, 0,
                                    setting.getUuid(), String.valueOf(setting.getAdType()),
                                    adType, clickType, "",
                                    String.valueOf(resultState.width),
                                    String.valueOf(resultState.height),
                                    -1, adConfig.packageName, adConfig.title, "");
                        }
                    }

                    @Override
                    public void onFailure(String detailedInfo) {
                        Logger.logWarn(AdHelper.getLogTag(), StringCodec.decode("") + detailedInfo);
                        
                        // The message prefixes are checked one after another, so a message
                        // matching more than one prefix can report more than one event.
                        if (detailedInfo.startsWith(WebOverlay.ACTION_BACK)) {
                            EventReporter.getInstance().report(context, 5006, 1, "",
                                    slot, postId, setting.getPlacementId(),
                                    baseCode, cfgA, cfgB, cfgC, 0,
                                    setting.getUuid(), String.valueOf(setting.getAdType()),
                                    adType, clickType, "",
                                    String.valueOf(resultState.width),
                                    String.valueOf(resultState.height),
                                    -1, adConfig.packageName, adConfig.title, "");
                        }
                        
                        // The 5003 event is reported once: the loader's finished flag is set after
                        // the first report.
                        if (detailedInfo.startsWith(WebOverlay.SCHEME_PREFIX) && !videoAdLoader.finished) {
                            EventReporter.getInstance().report(context, 5003, 1, "",
                                    slot, postId, setting.getPlacementId(),
                                    baseCode, cfgA, cfgB, cfgC, 0,
                                    setting.getUuid(), String.valueOf(setting.getAdType()),
                                    adType, clickType, "",
                                    String.valueOf(resultState.width),
                                    String.valueOf(resultState.height),
                                    -1, adConfig.packageName, adConfig.title, "");
                            videoAdLoader.finished = true;
                        }
                        
                        // The 5005 event is reported once, guarded by the loader's closed flag.
                        if (detailedInfo.startsWith(WebOverlay.ACTION_CLICK) && !videoAdLoader.closed) {
                            EventReporter.getInstance().report(context, 5005, 1, "",
                                    slot, postId, setting.getPlacementId(),
                                    baseCode, cfgA, cfgB, cfgC, 0,
                                    setting.getUuid(), String.valueOf(setting.getAdType()),
                                    adType, clickType, "",
                                    String.valueOf(resultState.width),
                                    String.valueOf(resultState.height),
                                    -1, adConfig.packageName, adConfig.title, "");
                            videoAdLoader.closed = true;
                        }
                    }

                    @Override
                    public void onFailureWithMessage(String errorCode, String message) {
                        // This callback reports event 7 and then forwards the error code and
                        // message to the reward listener's onInstalled.
                        EventReporter.getInstance().report(context, 7, 1, "",
                                slot, postId, setting.getPlacementId(),
                                baseCode, cfgA, cfgB, cfgC, 0,
                                setting.getUuid(), String.valueOf(setting.getAdType()),
                                adType, clickType, "",
                                String.valueOf(resultState.width),
                                String.valueOf(resultState.height),
                                -1, adConfig.packageName, adConfig.title, "");
                        
                        // The listener is called before event 12 is dispatched and before the
                        // dispatcher is used.
                        if (setting.getIRewardAdListener() != null) {
                            setting.getIRewardAdListener().onInstalled(errorCode, message);
                        }
                        
                        AdActions.dispatchEvent(context, videoAdLoader.adConfig, 12);
                        
                        // Only in tracker state 1 are the detail's title, author and description
                        // sent with the error code and message, using 2 in the first of the two
                        // flag positions.
                        if (ActivityTracker.getInstance().getState() == 1) {
                            AdDispatcher.getInstance().dispatchPackageEvent(null, null,
                                    videoAdLoader.adConfig.title,
                                    videoAdLoader.adConfig.author,
                                    videoAdLoader.adConfig.description,
                                    errorCode, message, 2, 0,
                                    resultState.slot, resultState.postId, setting.getPlacementId(),
                                    String.valueOf(setting.getAdType()), adType, "", 3, null);
                        }
                    }

                    @Override
                    public void onSuccessWithPath(String filePath, String content) {
                        // Success with a path reports event 6 and forwards the path and content to
                        // onDownloadFinished.
                        EventReporter.getInstance().report(context, 6, 1, "",
                                slot, postId, setting.getPlacementId(),
                                baseCode, cfgA, cfgB, cfgC, 0,
                                setting.getUuid(), String.valueOf(setting.getAdType()),
                                adType, clickType, "",
                                String.valueOf(resultState.width),
                                String.valueOf(resultState.height),
                                -1, adConfig.packageName, adConfig.title, "");
                        
                        if (setting.getIRewardAdListener() != null) {
                            setting.getIRewardAdListener().onDownloadFinished(filePath, content);
                        }
                        
                        // In tracker state 1, the path and content go to the same dispatcher call
                        // as the failure path, with 1 instead of 2 in the first flag position.
                        if (ActivityTracker.getInstance().getState() == 1) {
                            AdDispatcher.getInstance().dispatchPackageEvent(null, null,
                                    videoAdLoader.adConfig.title,
                                    videoAdLoader.adConfig.author,
                                    videoAdLoader.adConfig.description,
                                    filePath, content,
                                    1, 0,
                                    resultState.slot, resultState.postId, setting.getPlacementId(),
                                    String.valueOf(setting.getAdType()), adType, "", 3, null);
                        }
                    }

                    @Override
                    public void onSuccess(String url) {
                        Logger.logWarn(AdHelper.getLogTag(), StringCodec.decode(""));
                        // This callback only logs and forwards the URL to onDownloadStarted;
                        // nothing is reported.
                        if (setting.getIRewardAdListener() != null) {
                            setting.getIRewardAdListener().onDownloadStarted(url);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Logger.logWarn(AdHelper.getLogTag(), StringCodec.decode(""));
                        // Cancel maps to the listener's onClosed and sends no report.
                        if (setting.getIRewardAdListener() != null) {
                            setting.getIRewardAdListener().onClosed();
                        }
                    }

                    @Override
                    public void onPause() {
                        Logger.logWarn(AdHelper.getLogTag(), StringCodec.decode(""));
                        // Pause maps to the listener's onVideoComplete and sends no report.
                        if (setting.getIRewardAdListener() != null) {
                            setting.getIRewardAdListener().onVideoComplete();
                        }
                    }

                    @Override
                    public void onResume() {
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Only a progress value of 1 reports 5008; other values do nothing.
                        if (progress == 1) {
                            EventReporter.getInstance().report(context, 5008, 1, "",
                                    slot, postId, setting.getPlacementId(),
                                    baseCode, cfgA, cfgB, cfgC, 0,
                                    setting.getUuid(), String.valueOf(setting.getAdType()),
                                    adType, clickType, "",
                                    String.valueOf(resultState.width),
                                    String.valueOf(resultState.height),
                                    -1, adConfig.packageName, adConfig.title, "");
                        }
                    }

                    @Override
                    public void onProgressDetail(int progress, ActionListener listener) {
                        // A value of 2 reports 3004, but the link below is opened for every value,
                        // using the listener passed in by the caller.
                        if (progress == 2) {
                            EventReporter.getInstance().report(context, 3004, 1, "",
                                    slot, postId, setting.getPlacementId(),
                                    baseCode, cfgA, cfgB, cfgC, 0,
                                    setting.getUuid(), String.valueOf(setting.getAdType()),
                                    adType, clickType, "",
                                    String.valueOf(resultState.width),
                                    String.valueOf(resultState.height),
                                    -1, adConfig.packageName, adConfig.title, "");
                        }
                        
                        // The link is opened with true here, while the click paths in
                        // bindClickViews pass false.
                        AdActions.openLink(context, videoAdLoader.adConfig.clickUrl, listener, true);
                    }

                    @Override
                    public void onIdle() {
                    }
                }, setting.getOrientation());
            }
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    /**
     * 发送点击报告
     * 
     * @param context 上下文
     * @param setting 广告设置
     * @param resultState 结果状态
     * @param slot 广告位置
     * @param listener 动作监听器
     * @param adType 广告类型
     */
    public static void sendClickReport(Context context, Setting setting,
                                       AdResultState resultState, int slot,
                                       ActionListener listener, int adType) {
        try {
            // This reads the content info stored by onNativeResponse; a Setting loaded as another
            // format throws here and the catch logs it.
            ContentInfo content = (ContentInfo) setting.getObject();
            // The detail for the link is rebuilt from the content on each click, so replacements
            // are applied again every time.
            AdDetail adConfig = toDisplayInfo(content);
            // The priority passed to the callback follows the same rule as the reports: positive
            // values are kept and anything else becomes -1.
            int priority = content.priority > 0 ? content.priority : -1;
            
            // 处理点击并设置点击回调
            AdActions.openLink(context, adConfig, listener,
                    new ClickCallback(context, content, setting, resultState,
                            slot, adType, priority),
                    null);
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    /**
     * 加载激励视频广告
     * 
     * @param activity 页面Activity
     * @param setting 广告设置
     * @param slot 广告位置
     * @param postId 帖子ID
     * @param adType 广告类型
     * @param listener 加载回调
     */
    public static void loadReward(Activity activity, Setting setting, int slot,
                                 String postId, int adType,
                                 ActivityTracker.LoadCallback listener) {
        try {
            Context context = activity.getApplicationContext();
            // As with the interstitial and splash loaders, the static report values are refreshed
            // before the cache check.
            resetConfig();
            Logger.logWarn("", StringCodec.decode(""));
            
            Context appContext = activity.getApplicationContext();
            AdConfig adConfig = ConfigManager.getInstance().getConfig();
            
            if (adConfig != null) {
                long cacheTimestamp = AdCacheStore.getTime(appContext, String.valueOf(setting.getAdType()));
                // The cache is checked against the same ad-type key and cacheMinutes rule as the
                // other formats.
                long cacheExpiry = cacheTimestamp + (adConfig.cacheMinutes * 60000);
                
                if (System.currentTimeMillis() - cacheExpiry < 0) {
                    StringCodec.decode("");
                    // A fresh cache entry goes straight to onRewardResponse with saveCache false,
                    // which still builds and loads a new video loader.
                    onRewardResponse(
                            AdCacheStore.getResponse(appContext, String.valueOf(setting.getAdType())),
                            activity, setting, slot, postId, false, adType, listener);
                    return;
                }
                
                int cacheFallback = ActivityTracker.getInstance().getState();
                AdRequestTask requestTask = new AdRequestTask(
                        new AdResponseHandler.Callback() {
                            @Override
                            public void onSuccess(String response) {
                                Logger.logWarn(AdHelper.getLogTag(), StringCodec.decode(""));
                                onRewardResponse(response, activity, setting, slot, postId, true, adType, listener);
                            }
                        });
                
                // The fourth stats value is fixed at 1 for reward requests.
                requestTask.setStats(1, 0, 0, 1, slot, setting.getPlacementId());
                
                if (adConfig.timeout > 0) {
                    requestTask.timeoutSeconds = adConfig.timeout;
                }
                
                requestTask.flags = cacheFallback;
                
                // Slot 8 selects mode 2, as in the interstitial and native loaders.
                if (slot == 8) {
                    requestTask.mode = 2;
                }
                
                requestTask.executeOnExecutor(ThreadUtil.cachedExecutor, new Void[0]);
            }
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    /**
     * 处理激励视频广告响应
     * 
     * @param response 响应内容
     * @param activity 页面Activity
     * @param setting 广告设置
     * @param slot 广告位置
     * @param postId 帖子ID
     * @param saveCache 是否保存缓存
     * @param adType 广告类型
     * @param listener 回调监听器
     */
    public static void onRewardResponse(String response, Activity activity, Setting setting,
                                        int slot, String postId, boolean saveCache,
                                        int adType, ActivityTracker.LoadCallback listener) {
        try {
            Context context = activity.getApplicationContext();
            ItemListResponse responseObj = new ItemListResponse(response);
            AdExtras extras = (AdExtras) setting.getObject2();
            AdResultState resultState = extras.getResultState();
            
            // Success needs a count of exactly 200; any other count reports failure with the
            // result state's width and height and calls the listener.
            if (responseObj.count == 200) {
                // 请求成功
                if (saveCache) {
                    AdCacheStore.saveTime(context, System.currentTimeMillis(),
                            String.valueOf(setting.getAdType()));
                    AdCacheStore.saveResponse(context, response,
                            String.valueOf(setting.getAdType()));
                }
                
                Logger.logWarn("", StringCodec.decode(""));
                
                // 创建视频广告加载器
                VideoAdLoader videoAdLoader = new VideoAdLoader(context);
                // The detail is parsed with the Setting, and width and height are then overwritten
                // from the result state before replacements are applied, so the replacements see
                // the final size.
                AdDetail adConfig = AdParser.parseDetail(responseObj, setting);
                adConfig.width = resultState.width;
                adConfig.height = resultState.height;
                
                // 应用替换规则
                AdActions.applyReplacements(adConfig, new ActionListener(), false);
                
                // 初始化视频
                videoAdLoader.configure(adConfig, extras.getLoadOptions(), extras.getDisplayOptions(),
                        extras.getPlayOptions());
                // The loader is stored before load starts, so bindRewardCallbacks can find it as
                // soon as onLoaded fires, even while loading is still in progress.
                setting.setObject(videoAdLoader);
                
                // 开始加载视频资源
                videoAdLoader.load(context, new AdCompleteListener() {
                    @Override
                    public void onComplete() {
                    }
                });
                
                // 上报加载成功事件
                EventReporter.getInstance().report(context, 2, 1, "",
                        slot, postId, setting.getPlacementId(),
                        baseCode, cfgA, cfgB, cfgC, 0,
                        setting.getUuid(), String.valueOf(setting.getAdType()),
                        adType, 0, "",
                        String.valueOf(resultState.width),
                        String.valueOf(resultState.height),
                        -1, adConfig.packageName, adConfig.title, "");
                
                // The success report and onLoaded both run right after load is started, without
                // waiting for its completion callback, which is empty.
                if (setting.getIRewardAdListener() != null) {
                    setting.getIRewardAdListener().onLoaded(setting);
                }
            } else {
                // 请求失败
                Logger.logWarn("", StringCodec.decode("") + responseObj.count);
                
                // 上报加载失败事件
                EventReporter.getInstance().report(context, 2, 0, "",
                        slot, postId, setting.getPlacementId(),
                        baseCode, cfgA, cfgB, cfgC, 0,
                        setting.getUuid(), String.valueOf(setting.getAdType()),
                        adType, 0, "",
                        String.valueOf(resultState.width),
                        String.valueOf(resultState.height),
                        -1, "", "", "");
                
                // The reward failure path uses the same fail code and the same AdCallbackWrapper
                // cast as the other handlers.
                if (listener != null) {
                    listener.onResult(resultState.failCode, (AdCallbackWrapper) listener);
                }
            }
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }
}
