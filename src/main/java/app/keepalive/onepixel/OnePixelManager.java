package app.keepalive.onepixel;

/**
 * The one-pixel keep-alive: its Callback finishes the one-pixel activity.
 */
public final class OnePixelManager {
    public interface Callback {
        void finishOnePixel();

        void onPixelFinished();
    }
}
