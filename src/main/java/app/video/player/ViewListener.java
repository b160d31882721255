/*
 * Notifications VideoView sends about its surface and its pause and resume steps.
 */
package app.video.player;

public interface ViewListener {
    void onSurfaceReady();
    void onSurfaceRestored();
    void onPausing();
    void onResuming();
    void onResumed();
}
