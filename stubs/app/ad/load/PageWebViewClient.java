// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): a WebViewClient that hands each
// link a page opens on to shouldOverrideUrlLoading together with the last tap on the page.
package app.ad.load;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PageWebViewClient extends WebViewClient {
    public final ClickTouchListener touchListener;

    public PageWebViewClient(WebView webView) {
        touchListener = new ClickTouchListener(webView.getContext());
        webView.setOnTouchListener(touchListener);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return shouldOverrideUrlLoading(view, url, touchListener.clickState.action);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url, ActionListener action) {
        return false;
    }
}
