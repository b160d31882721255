// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): follows a native ad's click
// (landing page, download, install) and tells the request's IAdListener.
package app.ad.load;

import android.content.Context;

import app.ads.interstitial2.AdResultState;

import com.pw.us.Setting;

/**
 * Only the setting is kept, and the other constructor arguments are ignored. Just three callbacks
 * reach the request's IAdListener, each only when one is set, and every other callback has an
 * empty body.
 */
public class ClickCallback implements DownloadListener {
    public final Setting setting;

    public ClickCallback(Context context, ContentInfo content, Setting setting, AdResultState resultState, int slot, int adType, int priority) {
        this.setting = setting;
    }

    @Override public void onSuccess(String packageName) { if (setting.getAdListener() != null) setting.getAdListener().onDownloadStarted(); }
    @Override public void onSuccessWithPath(String packageName, String path) { if (setting.getAdListener() != null) setting.getAdListener().onDownloadFinished(path); }
    @Override public void onFailureWithMessage(String packageName, String path) { if (setting.getAdListener() != null) setting.getAdListener().onInstalled(); }
    @Override public void onStart() {}
    @Override public void onReady() {}
    @Override public void onOpen() {}
    @Override public void onWait(int played) {}
    @Override public void onRetry(int progress) {}
    @Override public void onRetrying() {}
    @Override public void onProgress(int progress) {}
    @Override public void onProgressDetail(int progress, ActionListener action) {}
    @Override public void onPause() {}
    @Override public void onResume() {}
    @Override public void onSkip() {}
    @Override public void onClose() {}
    @Override public void onCancel() {}
    @Override public void onFailure(String event) {}
    @Override public void onUpdate(int event) {}
    @Override public void onIdle() {}
    @Override public void onStop() {}
    @Override public void onComplete() {}
}
