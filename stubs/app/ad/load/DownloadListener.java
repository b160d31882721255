// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the callbacks of one ad's
// video, landing page, download and install, as the SDK's video player, link handler and
// downloader call them.
package app.ad.load;

public interface DownloadListener {
    void onStart();
    void onReady();
    void onOpen();
    void onWait(int played);
    void onRetry(int progress);
    void onRetrying();
    void onProgress(int progress);
    void onProgressDetail(int progress, ActionListener action);
    void onPause();
    void onResume();
    void onSkip();
    void onClose();
    void onCancel();
    void onFailure(String event);
    void onUpdate(int event);
    void onIdle();
    void onStop();
    void onSuccess(String packageName);
    void onSuccessWithPath(String packageName, String path);
    void onComplete();
    void onFailureWithMessage(String packageName, String path);
}
