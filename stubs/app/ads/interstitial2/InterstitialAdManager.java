// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the SDK's interstitial ads,
// shown in com.pw.view.InterstitialActivity.
package app.ads.interstitial2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.ad.load.ActionListener;

import com.pw.us.Setting;
import com.pw.view.InterstitialActivity;

public class InterstitialAdManager {
    public static final InterstitialAdManager INSTANCE = new InterstitialAdManager();
    /** The SDK's page-event address is hidden, like its other strings. */
    public static final String FALLBACK_URL = "";

    public interface AdCallback {
        void onInstalled();
        void onDownloadFinished();
        void onLandPageClose();
    }

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    public void showAd(Activity activity, Setting setting, AdParams params, int slot, String postId, int sourceType) {
        Intent intent = new Intent(activity, InterstitialActivity.class);
        intent.putExtra(InterstitialActivity.DATA, params);
        activity.startActivity(intent);
    }

    public void loadAd(Context context, AdParams params, ActionListener action, AdCallback callback) {
    }

    public void removeAd(AdParams params) {
    }

    public void closeAd(Context context, AdParams params) {
    }
}
