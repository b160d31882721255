// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): a loaded splash ad and the web
// view that shows it.
package app.ads.interstitial2;

import android.content.Context;
import android.webkit.WebView;

import app.ad.load.AppInfo;

import com.pw.us.Setting;

public class AdLoaderWrapper {
    /** The SDK's splash page addresses are hidden, like its other strings. */
    public static final String DEFAULT_PAGE_URL = "", VARIANT_PAGE_URL = "";

    public interface LoaderListener {
        void onFinished();
        void reportStatus(int status, String action);
    }

    public interface Callback {
        void onVisible();
    }

    public static class PageInfo {
        public String creative, variant;
    }

    public final Context context;
    public final AdParams params;
    public final Setting setting;
    public final Object originBean;
    public final PageInfo adInfo = new PageInfo();
    public final WebView webView;
    public boolean shown;
    public Callback callback = () -> { };

    public AdLoaderWrapper(Context context, AdParams params, Setting setting, AppInfo appInfo, int displayOptions) {
        this.context = context;
        this.params = params;
        this.setting = setting;
        this.originBean = appInfo;
        this.webView = new WebView(context);
    }

    public Object getOriginBean() {
        return originBean;
    }

    public void onShown(Setting setting) {
        shown = true;
    }
}
