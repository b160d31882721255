package app.walk.core.support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A Handler on the main thread that hands each message to its owner. */
public class MessageHandler extends Handler {

    public interface Callback {
        void handleMessage(Message message);
    }

    private final Callback callback;

    public MessageHandler(Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message message) {
        callback.handleMessage(message);
    }
}
