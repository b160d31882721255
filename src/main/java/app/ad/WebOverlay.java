package app.ad;

import app.ads.interstitial2.AdConfig;
import app.ads.interstitial2.ConfigManager;
import app.ad.load.ComponentRegistry;
import app.ad.load.DownloadManager;
import app.util.DeviceInfo;
import app.util.Logger;
import app.util.StringCodec;
import common.util.StringUtils;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class WebOverlay extends BaseLayout {
    public static final String TAG = WebOverlay.class.getName();
    public static final String ACTION_LOAD = StringCodec.decode("");
    public static final String BLANK_URL = StringCodec.decode("");
    public static final String INTENT_PREFIX = StringCodec.decode("");
    public static final String SCHEME_PREFIX = StringCodec.decode("");
    public static final String ACTION_BACK = StringCodec.decode("");
    public static final String ACTION_CLICK = StringCodec.decode("");
    public static final String HOST_MARKER = StringCodec.decode("");
    public static final String ACTION_ERROR = StringCodec.decode("");

    public WebView webView;
    public Context context;
    public int mode;
    public int adType = 1;
    public String redirectUrl;
    public String footer;
    public volatile boolean destroyed;
    public String packageName;
    public String clientId;
    public String tag = StringCodec.decode("");
    public String url;
    public String htmlContent;
    public String extraParam;

    public WebOverlay(Context context) {
        super(context);
    }

    public WebOverlay setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public WebOverlay setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public WebOverlay setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public WebOverlay initWebView(Context context) {
        this.context = context;
        try {
            webView = new WebView(this.context);
            webView.setBackgroundColor(0);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);

            setVerticalScrollBarEnabled(false);
            setHorizontalScrollBarEnabled(false);
            settings.setSupportZoom(false);
            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setBlockNetworkImage(false);
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            setScrollBarStyle(33554432);

            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (mode == 1) {
                        if (!TextUtils.isEmpty(redirectUrl)) {
                            if (!url.equals(BLANK_URL)) loadStatus(StringCodec.decode(""));
                        } else if (DeviceInfo.isPackageInstalled(context, packageName)) {
                            if (!ComponentRegistry.getInstance().isAvailable(packageName)) loadStatus("");
                            else loadStatus(StringCodec.decode(""));
                        } else if (DownloadManager.getInstance().checkStatus(packageName) == 1) {
                            loadStatus(StringCodec.decode(""));
                        } else if (!url.equals(BLANK_URL)) {
                            loadStatus(StringCodec.decode(""));
                        }
                    }
                    AdConfig cfg = ConfigManager.getInstance().getConfig();
                    if (mode == 2) {
                        if (TextUtils.isEmpty(redirectUrl)) {
                            if (DeviceInfo.isPackageInstalled(context, packageName)) {
                                if (ComponentRegistry.getInstance().isAvailable(packageName)) loadResult(ACTION_CLICK, 1, cfg.fallbackUrl, cfg.fallbackParam);
                                else loadResult(ACTION_CLICK, 0, "", cfg.fallbackParam);
                            } else if (DownloadManager.getInstance().checkStatus(packageName) == 1) {
                                loadResult(ACTION_CLICK, 0, cfg.altUrl, cfg.altParam);
                            } else if (!url.equals(BLANK_URL)) {
                                loadResult(ACTION_CLICK, 0, cfg.primaryUrl, cfg.primaryParam);
                            }
                        } else {
                            loadRedirect(ACTION_CLICK, cfg.extraUrl, cfg.extraParam);
                        }
                    }
                    if (mode == 3 && TextUtils.isEmpty(redirectUrl) && !url.equals(BLANK_URL)) {
                        loadError(ACTION_ERROR, StringCodec.decode(""));
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    try {
                        switch (error.getPrimaryError()) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                handler.cancel();
                                break;
                            case 4:
                                handler.cancel();
                                break;
                            case 5:
                            default:
                                handler.cancel();
                                break;
                        }
                    } catch (Throwable t) {
                        StringUtils.logThrowable("", new StringBuilder(), t, WebOverlay.TAG);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.logWarn(WebOverlay.TAG, StringCodec.decode("") + url);
                    try {
                        if (!destroyed) {
                            if (url.startsWith(INTENT_PREFIX)) {
                                dismiss();
                                handleUrl(url);
                            } else if (url.startsWith(SCHEME_PREFIX) || url.contains(HOST_MARKER) || url.contains(ACTION_ERROR) || url.startsWith(ACTION_CLICK)) {
                                handleUrl(url);
                            } else {
                                handleUrl(url);
                                dismiss();
                            }
                        }
                    } catch (Exception e) {
                        String logTag = WebOverlay.TAG;
                        String message = StringCodec.decode("") + e.toString();
                    }
                    return true;
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            addView(webView, params);
        } catch (Throwable t) {
            StringUtils.logThrowable("", new StringBuilder(), t, TAG);
        }
        return this;
    }

    public void onStatus(int status) {
        if (status == 1 || status == 7) {
            tag = StringCodec.decode("");
            loadByMode();
        }
        if (status == 0 || status == 8) {
            tag = StringCodec.decode("");
            loadByMode();
        }
    }

    public void loadByMode() {
        try {
            if (mode == 1) {
                if (!TextUtils.isEmpty(redirectUrl)) {
                    loadStatus(StringCodec.decode(""));
                } else if (DeviceInfo.isPackageInstalled(context, packageName)) {
                    if (!ComponentRegistry.getInstance().isAvailable(packageName)) loadStatus("");
                    else loadStatus(StringCodec.decode(""));
                } else {
                    if (DownloadManager.getInstance().checkStatus(packageName) == 1)
                        loadStatus(StringCodec.decode(""));
                    else loadStatus(StringCodec.decode(""));
                }
            }
            if (mode == 2) {
                AdConfig cfg = ConfigManager.getInstance().getConfig();
                if (DeviceInfo.isPackageInstalled(context, packageName)) {
                    if (ComponentRegistry.getInstance().isAvailable(packageName)) loadResult(ACTION_CLICK, 1, cfg.fallbackUrl, cfg.fallbackParam);
                    else loadResult(ACTION_CLICK, 0, "", cfg.fallbackParam);
                } else {
                    if (DownloadManager.getInstance().checkStatus(packageName) == 1)
                        loadResult(ACTION_CLICK, 0, cfg.altUrl, cfg.altParam);
                    else
                        loadResult(ACTION_CLICK, 0, cfg.primaryUrl, cfg.primaryParam);
                }
            }
            if (mode == 3) {
                loadError(ACTION_ERROR, StringCodec.decode(""));
            }
        } catch (Throwable t) {
            StringUtils.logThrowable("", new StringBuilder(), t, TAG);
        }
    }

    public final void loadResult(String action, int downloadType, String url, String param) {
        try {
            StringBuilder builder = new StringBuilder()
                    .append(StringCodec.decode(""))
                    .append(adType)
                    .append(StringCodec.decode(""))
                    .append(tag)
                    .append(StringCodec.decode(""))
                    .append(action)
                    .append(StringCodec.decode(""))
                    .append(downloadType)
                    .append(StringCodec.decode(""))
                    .append(url)
                    .append(StringCodec.decode(""))
                    .append(param)
                    .append(StringCodec.decode(""));
            if (webView != null) webView.loadUrl(builder.toString());
        } catch (Throwable t) {
            StringUtils.logThrowable("", new StringBuilder(), t, TAG);
        }
    }

    public final void loadRedirect(String action, String param, String url) {
        try {
            StringBuilder builder = new StringBuilder()
                    .append(StringCodec.decode(""))
                    .append(adType)
                    .append(StringCodec.decode(""))
                    .append(tag)
                    .append(StringCodec.decode(""))
                    .append(action)
                    .append(StringCodec.decode(""))
                    .append(url)
                    .append(StringCodec.decode(""))
                    .append(param)
                    .append(StringCodec.decode(""));
            if (webView != null) webView.loadUrl(builder.toString());
        } catch (Throwable t) {
            StringUtils.logThrowable("", new StringBuilder(), t, TAG);
        }
    }

    public final void loadError(String action, String message) {
        try {
            StringBuilder builder = new StringBuilder()
                    .append(StringCodec.decode(""))
                    .append(clientId)
                    .append(StringCodec.decode(""))
                    .append(3)
                    .append(StringCodec.decode(""))
                    .append(action)
                    .append(StringCodec.decode(""))
                    .append(message)
                    .append(StringCodec.decode(""));
            if (webView != null) webView.loadUrl(builder.toString());
        } catch (Throwable t) {
            StringUtils.logThrowable("", new StringBuilder(), t, TAG);
        }
    }

    public final void loadStatus(String statusParam) {
        try {
            StringBuilder builder = new StringBuilder()
                    .append(StringCodec.decode(""))
                    .append(adType)
                    .append(StringCodec.decode(""))
                    .append(tag)
                    .append(StringCodec.decode(""))
                    .append(clientId)
                    .append(StringCodec.decode(""))
                    .append(SCHEME_PREFIX)
                    .append(StringCodec.decode(""))
                    .append(extraParam)
                    .append(StringCodec.decode(""))
                    .append(statusParam)
                    .append(StringCodec.decode(""))
                    .append(footer)
                    .append(StringCodec.decode(""));
            if (webView != null) webView.loadUrl(builder.toString());
        } catch (Throwable t) {
            StringUtils.logThrowable("", new StringBuilder(), t, TAG);
        }
    }

    public WebOverlay setFooter(String footer) {
        this.footer = footer;
        return this;
    }

    public WebOverlay setExtraParam(String extraParam) {
        this.extraParam = extraParam;
        return this;
    }

    public WebOverlay setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public WebOverlay setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public WebOverlay setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.logWarn(TAG, StringCodec.decode(""));
            return;
        }
        Logger.logWarn(TAG, StringCodec.decode("") + url);
        webView.loadUrl(url);
    }

    public void loadHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            Logger.logWarn(TAG, StringCodec.decode(""));
            return;
        }
        webView.loadDataWithBaseURL(null, html, "", StringCodec.decode(""), null);
    }

    public void clearWebView() {
        BaseLayout.DensityUtil.release(webView);
    }

    public void reload() {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
        if (!TextUtils.isEmpty(htmlContent)) {
            loadHtml(htmlContent);
        }
    }
}
