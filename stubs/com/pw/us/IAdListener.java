// Stand-in for the BJX ad SDK's com.pw.us.IAdListener: a native ad's callbacks.
package com.pw.us;

public interface IAdListener {
    void onLoaded(AdInfo adInfo, Setting setting);
    void onError(String message);
    void onShowed();
    void onClicked();
    void onDownloadStarted();
    void onDownloadFinished(String message);
    void onInstalled();
}
