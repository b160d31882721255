// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): a splash ad on screen, as its
// visibility tracker reports it.
package app.ads.interstitial2;

import android.content.Context;

import app.util.ViewabilityTracker;

import com.pw.us.Setting;

public class WebAdHolder implements ViewabilityTracker.VisibilityListener<Object> {
    public Context context;
    public Setting ad;
    public AdLoaderWrapper adLoader;
    public AdParams placement;
}
