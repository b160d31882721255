// Stand-in for the BJX ad SDK's com.pw.us.IRewardAdListener: a reward video's callbacks.
package com.pw.us;

public interface IRewardAdListener {
    void onLoaded(Setting setting);
    void onError(String message);
    void onShowed();
    void onClosed();
    void onVideoComplete();
    void onDownloadStarted(String packageName);
    void onDownloadFinished(String packageName, String filePath);
    void onInstalled(String packageName, String filePath);
}
