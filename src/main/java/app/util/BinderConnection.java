/*
 * Hands the binder from onServiceConnected to one waiting thread through a queue of capacity one.
 * awaitBinder blocks until the binder arrives and may be called only once.
 */
package app.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderConnection implements ServiceConnection {

    public boolean bindCalled = false;

    public BinderConnection(BindOptions options) {
    }

    public final LinkedBlockingQueue<IBinder> binderQueue =
            new LinkedBlockingQueue<>(1);

    /**
     * Wait for binder, should be called at most once.
     *
     * @return IBinder.
     */
    public IBinder awaitBinder() throws InterruptedException {
        if (bindCalled) {
            throw new IllegalStateException();
        }
        bindCalled = true;
        IBinder binder;
        // Blocks indefinitely. Android delivers service callbacks on the main thread, so calling
        // this there would never return.
        binder = binderQueue.take();
        return binder;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // Clearing first lets a reconnection replace a binder nobody took, instead of blocking
            // put on the full queue.
            binderQueue.clear();
            binderQueue.put(iBinder);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
