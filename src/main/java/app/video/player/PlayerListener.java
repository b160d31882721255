/*
 * Events a player reports to its owner; MediaPlayerImpl sends several of them from its Timer
 * thread.
 */
package app.video.player;

public interface PlayerListener {
    void onReady();
    void onStart();
    void onProgress(int progress);
    void onPosition(int positionInMS);
    void onComplete();

    void onError(String error);
    void onFirstFrame();
    void onPrepared();
    void onResume();
    void onRelease();
}
