// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the WebView of the SDK's
// interstitial screen.
package app.ad.load;

import android.content.Context;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
