package app.ad;

import app.ads.interstitial2.AdConfig;
import app.ads.interstitial2.ConfigManager;
import app.ads.interstitial2.UrlDecodeTask;
import app.ad.load.ActionListener;
import app.ad.load.AdDetail;
import app.ad.load.AppInfo;
import app.ad.load.ComponentRegistry;
import app.ad.load.DownloadListener;
import app.ad.load.DownloadManager;
import app.ad.load.PackageInstaller;
import app.ad.load.WebListenerRegistry;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.Logger;
import app.util.StringCodec;
import app.util.ThreadUtil;
import app.image.ActivityLauncher;
import common.util.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.pw.view.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class AdActions {

    public static void openLinkIfAllowed(Context context, AdDetail ad, int mode, ActionListener action, DownloadListener listener, VideoAdLoader.AdObserver observer, boolean paidByAction) {
        if (mode == 1) {
            if (!paidByAction) {
                Logger.logWarn("", StringCodec.decode(""));
                return;
            }
            openLink(context, ad, action, listener, observer);
        } else {
            openLink(context, ad, action, listener, observer);
        }
    }

    public static void dispatchEvent(Context context, AdDetail ad, int eventIndex) {
        try {
            if (ad.extra == null) return;
            Logger.logWarn("", StringCodec.decode("") + eventIndex);
            JSONArray arr;
            switch (eventIndex) {
                case 0:
                    arr = ad.extra.firstArray;
                    break;
                case 1:
                    arr = ad.extra.secondArray;
                    break;
                case 2:
                    arr = ad.extra.thirdArray;
                    break;
                case 3:
                    arr = ad.extra.fourthArray;
                    break;
                case 4:
                    arr = ad.extra.fifthArray;
                    break;
                case 5:
                    arr = ad.extra.sixthArray;
                    break;
                case 6:
                    arr = ad.extra.seventhArray;
                    break;
                case 7:
                    arr = ad.extra.eighthArray;
                    break;
                case 8:
                    arr = ad.extra.ninthArray;
                    break;
                case 9:
                    arr = ad.extra.tenthArray;
                    break;
                case 10:
                    arr = ad.extra.eleventhArray;
                    break;
                case 11:
                    arr = ad.extra.twelfthArray;
                    break;
                case 12:
                    arr = ad.extra.thirteenthArray;
                    break;
                case 13:
                    arr = ad.extra.sixteenthArray;
                    break;
                case 14:
                    arr = ad.extra.seventeenthArray;
                    break;
                case 15:
                    arr = ad.extra.eighteenthArray;
                    break;
                case 16:
                    arr = ad.extra.nineteenthArray;
                    break;
                case 17:
                    arr = ad.extra.twentiethArray;
                    break;
                case 18:
                    arr = ad.extra.twentyFirstArray;
                    break;
                case 19:
                    arr = ad.extra.twentySecondArray;
                    break;
                case 20:
                    arr = ad.extra.fourteenthArray;
                    break;
                case 21:
                    arr = ad.extra.fifteenthArray;
                    break;
                default:
                    return;
            }
            fireUrlArray(arr);
        } catch (Throwable t) {
            StringUtils.logThrowable("", new StringBuilder(), t, "");
        }
    }

    public static void openLink(Context context, AdDetail ad, ActionListener action, DownloadListener listener, VideoAdLoader.AdObserver observer) {
        if (ad == null) return;
        try {
            // a resolvable deep link is tried first, then the web page, then the app itself
            if (!TextUtils.isEmpty(ad.templateId)) {
                try {
                    Logger.logWarn("", StringCodec.decode(""));
                    Intent i = Intent.parseUri(ad.templateId, 0);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setComponent(null);
                    i.setSelector(null);
                    if (i.resolveActivity(context.getPackageManager()) != null) {
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        if (listener != null) {
                            listener.onProgressDetail(1, action);
                        }
                        return; // handled as deeplink
                    }
                } catch (Exception e) {
                    Logger.logWarn("", StringCodec.decode("") + e.getMessage());
                }
            }
            if (!TextUtils.isEmpty(ad.reportUrl)) {
                Logger.logWarn("", StringCodec.decode(""));
                AdConfig cfg = ConfigManager.getInstance().getConfig();
                if (cfg.mode == 1) {
                    ActivityLauncher.openUrl(context, ad.brand, ad.reportUrl);
                } else {
                    String src = TextUtils.isEmpty(ad.sourceId) ? UUID.randomUUID().toString() : ad.sourceId;
                    WebActivity.IWebActivityListener webListener = new WebActivity.IWebActivityListener() {
                        @Override
                        public void onClose(int closeCode) {
                            if (listener != null) {
                                if (closeCode == 1) {
                                    listener.onUpdate(1);
                                } else if (closeCode == 2) {
                                    listener.onIdle();
                                }
                            }
                        }
                    };
                    WebListenerRegistry.listeners.put(src, webListener);
                    ActivityLauncher.openWebActivity(context, ad.brand, ad.reportUrl, src);
                }
                if (listener != null) {
                    listener.onProgressDetail(2, action);
                }
                String message = StringCodec.decode("") + ad.reportUrl;
            } else {
                String pkg = ad.trackUrl;
                String endpoint = ad.clickUrl;
                if (TextUtils.isEmpty(pkg)) pkg = endpoint;
                if (listener != null) {
                    listener.onProgressDetail(1, action);
                }
                if (DeviceInfo.isPackageInstalled(context, pkg) && ComponentRegistry.getInstance().isAvailable(pkg)) {
                    Logger.logWarn("", StringCodec.decode(""));
                    AppUtils.launchAppByPackage(context, pkg);
                    if (listener != null) listener.onStop();
                    Toast.makeText(context, StringCodec.decode(""), Toast.LENGTH_SHORT).show();
                } else {
                    int status = DownloadManager.getInstance().startDownload(context, endpoint, pkg, new DownloadManager.DownloadCallback() {
                        @Override
                        public void onComplete(String packageName, String path) {
                            Logger.logWarn(AdActions.getTag(), StringCodec.decode("") + path);
                            DownloadListener l = listener;
                            if (l != null) {
                                l.onSuccessWithPath(packageName, path);
                            }
                            VideoAdLoader.AdObserver obs = observer;
                            if (obs != null) {
                                AdController ctrl = ((VideoAdLoader.CallbackAdapter) obs).outer.adRequest;
                                if (ctrl != null) {
                                    ctrl.onDownloadFinished();
                                }
                            }
                            PackageInstaller.install(context, packageName, ad, listener, observer);
                            dispatchEvent(context, ad, 21);
                        }
                    }, listener);
                    if (status == 2) {
                        Toast.makeText(context, StringCodec.decode(""), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (status == 4) {
                        if (listener != null) listener.onSuccess(pkg);
                        dispatchEvent(context, ad, 20);
                        Toast.makeText(context, StringCodec.decode(""), Toast.LENGTH_SHORT).show();
                    } else if (status == 1) {
                        PackageInstaller.install(context, pkg, ad, listener, observer);
                        DownloadManager.InstanceHolder.instance.openCachedFile(context, pkg, listener);
                        Toast.makeText(context, StringCodec.decode(""), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Throwable t) {
            StringUtils.logThrowable("", new StringBuilder(), t, "");
        }
    }

    /** Requests one click-tracking URL with the tap's placeholders filled in, as fireUrls does for a list. */
    public static void openLink(Context context, String url, ActionListener action, boolean fallback) {
        fireUrls(context, new JSONArray().put(url), action, fallback);
    }

    public static void trackProgress(Context context, int progress, AdDetail ad) {
        try {
            if (progress == 25) dispatchEvent(context, ad, 3);
            if (progress == 50) dispatchEvent(context, ad, 4);
            if (progress == 75) dispatchEvent(context, ad, 5);
            if (progress == 100) dispatchEvent(context, ad, 6);
        } catch (Throwable ignored) {
        }
    }

    public static void applyReplacements(AdDetail ad, ActionListener action, boolean fallback) {
        if (ad == null) return;
        ad.templateId = replaceParams(ad.templateId, action, fallback);
        ad.reportUrl = replaceParams(ad.reportUrl, action, fallback);
        ad.clickUrl = replaceParams(ad.clickUrl, action, fallback);
    }

    public static void fireUrls(Context context, JSONArray arr, ActionListener action, boolean fallback) {
        List<String> urls = new ArrayList<>();
        if (arr != null && arr.length() > 0) {
            for (int i = 0; i < arr.length(); i++) {
                String u = replaceParams(arr.optString(i), action, fallback);
                if (!TextUtils.isEmpty(u)) urls.add(u);
            }
        }
        try {
            if (urls.size() > 0) {
                for (int i = 0; i < urls.size(); i++) {
                    new UrlDecodeTask(null).executeOnExecutor(ThreadUtil.cachedExecutor, UrlDecodeTask.TASK_TYPE, urls.get(i), null);
                }
            }
        } catch (Throwable t) {
            StringUtils.logThrowable("", new StringBuilder(), t, "");
        }
    }

    public static void fireUrlArray(JSONArray arr) {
        try {
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    new UrlDecodeTask(null).executeOnExecutor(ThreadUtil.cachedExecutor, UrlDecodeTask.TASK_TYPE, arr.get(i).toString(), null);
                }
            }
        } catch (Throwable t) {
            StringUtils.logThrowable("", new StringBuilder(), t, "");
        }
    }

    public static String replaceParams(String s, ActionListener action, boolean fallback) {
        if (!TextUtils.isEmpty(s)) {
            if (action != null) {
                s = s.replace(AppInfo.KEY_TITLE, String.valueOf(fallback ? action.altTitle : action.title))
                        .replace(AppInfo.KEY_ICON, String.valueOf(fallback ? action.altIcon : action.icon))
                        .replace(AppInfo.KEY_SUMMARY, String.valueOf(fallback ? action.altSummary : action.summary))
                        .replace(AppInfo.KEY_PACKAGE, String.valueOf(fallback ? action.altPackageName : action.packageName));
            }
            s = s.replace(AppInfo.KEY_VERSION, String.valueOf(System.currentTimeMillis()));
        }
        return s;
    }

    public static String getTag() {
        return "";
    }
}
