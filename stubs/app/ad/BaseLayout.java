// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the layout of the SDK's web
// overlays: dismissing it removes it from its parent; a link it hands on goes to its listener.
package app.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class BaseLayout extends RelativeLayout {
    public interface UrlListener {
        void onUrl(String url);
    }

    public UrlListener urlListener;

    public BaseLayout(Context context) {
        super(context);
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void handleUrl(String url) {
        if (urlListener != null) urlListener.onUrl(url);
    }

    public static class DensityUtil {
        public static void release(WebView webView) {
            if (webView == null) return;
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }
}
