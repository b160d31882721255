/*
 * Runnable that load hands to a background thread. Unless the owner is already prepared, it resets
 * the owner's MediaPlayer, sets the stored data source and prepares it synchronously. It changes
 * no flags itself; any failure is logged and posted to the main thread as a listener error.
 */
package app.video.player;

import app.util.Logger;
import app.util.StringCodec;
import app.util.ThreadUtil;
import common.util.StringUtils;

public class PrepareTask implements Runnable {
    public final MediaPlayerImpl owner;

    public PrepareTask(MediaPlayerImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (!owner.prepared) {
                owner.mediaPlayer.reset();
                owner.mediaPlayer.setDataSource(owner.dataSource);
                owner.mediaPlayer.prepare();
                Logger.logWarn(MediaPlayerImpl.TAG, StringCodec.decode("") + owner.dataSource);
            }
        } catch (final Throwable e) {
            ThreadUtil.runOnMain(new Runnable() {
                @Override
                public void run() {
                    MediaPlayerImpl.listenerOf(owner).onError(e.getMessage());
                }
            },0);
            StringUtils.logThrowable("", new StringBuilder(), e, MediaPlayerImpl.TAG);
        }
    }
}
