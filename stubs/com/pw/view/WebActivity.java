// Stand-in for the BJX ad SDK's com.pw.view.WebActivity: an ad's landing page in a WebView. On
// closing it tells the listener registered under its key in WebListenerRegistry (1 = closed).
package com.pw.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ad.load.WebListenerRegistry;

public class WebActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_KEY = "key";

    public interface IWebActivityListener {
        void onClose(int closeCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(String.valueOf(getIntent().getStringExtra(EXTRA_URL)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IWebActivityListener listener = WebListenerRegistry.listeners.remove(String.valueOf(getIntent().getStringExtra(EXTRA_KEY)));
        if (listener != null) {
            listener.onClose(1);
        }
    }
}
