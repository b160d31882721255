// Stand-in for the BJX ad SDK's com.pw.player.VideoAdActivity: plays the video of the
// VideoAdLoader registered in AdRegistry under the adIdExtra id through app.video.player.VideoView,
// reporting to the loader's player listener; on leaving, the loader's callback hears onCancel
// (the viewer closed the ad).
package com.pw.player;

import android.app.Activity;
import android.os.Bundle;

import app.ad.AdRegistry;
import app.ad.VideoAdLoader;
import app.video.player.VideoView;

public class VideoAdActivity extends Activity {
    public static final String adIdExtra = "ad_id";
    public static final String orientationExtra = "orientation";

    public VideoAdLoader loader;
    public VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = AdRegistry.ACTIVE_CONTROLLERS.get(getIntent().getIntExtra(adIdExtra, 0));
        if (loader == null) {
            finish();
            return;
        }
        videoView = new VideoView(this).setPlayer(null).withPlayerListener(loader.playerListener).withDataSource(loader.adUrl);
        setContentView(videoView);
        videoView.attach(getIntent().getIntExtra(orientationExtra, 1), this);
        videoView.loadPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loader == null) return;
        videoView.release();
        AdRegistry.ACTIVE_CONTROLLERS.remove(loader.instanceId);
        if (loader.adCallback != null) loader.adCallback.onCancel();
    }
}
