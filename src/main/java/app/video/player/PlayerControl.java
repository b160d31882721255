/*
 * Control interface implemented by both MediaPlayerImpl and VideoView, so a VideoView can wrap any
 * player and forward each call to it.
 */
package app.video.player;

import android.view.SurfaceHolder;

public interface PlayerControl {

    // 播放、暂停、恢复、释放
    PlayerControl load();
    void prepare(SurfaceHolder surfaceHolder);
    boolean isPlaying();
    void start();
    void pause();
    void resume();
    void release();
    // 参数设置
    PlayerControl setSoundEnabled(boolean enabled);
    PlayerControl setVideoWidth(int videoWidth);
    PlayerControl setVideoHeight(int videoHeight);
    PlayerControl setDataSource(String url);
    PlayerControl setDisplay(SurfaceHolder holder);
    PlayerControl setRotation(int rotation);
    // 状态
    int getCurrentPosition();
    int getDuration();

    /**
     * The setters return the PlayerControl for chaining.
     */
    PlayerControl setPlayerListener(PlayerListener playerListener);
    PlayerControl setViewListener(ViewListener viewListener);
}
