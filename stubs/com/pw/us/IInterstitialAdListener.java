// Stand-in for the BJX ad SDK's interstitial listener (com.pw.us): the callbacks the SDK's interstitial code calls.
package com.pw.us;

public interface IInterstitialAdListener {
    void onLoaded(Setting setting);
    void onInstalled(String packageName, String filePath);
    void onDownloadStarted(String packageName);
    void onDownloadFinished(String packageName, String filePath);
}
