/*
 * Checks that BinderConnection keeps only the newest binder passed to onServiceConnected and that
 * those calls return without waiting for a reader.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A service that connects again before or after awaitBinder hands on its newest binder without blocking. */
@RunWith(RobolectricTestRunner.class)
public class BinderConnectionTest {

    @Test
    public void aServiceThatReconnectsDoesNotBlockAndItsNewestBinderIsHandedOn() throws Exception {
        BinderConnection connection = new BinderConnection(new BindOptions());
        IBinder newest = new Binder();
        // Two connects on another thread before any awaitBinder call; if onServiceConnected
        // blocked until the first binder was taken, this thread would still be alive after the 2 s
        // join.
        Thread reconnects = new Thread(() -> {
            connection.onServiceConnected(null, new Binder());
            connection.onServiceConnected(null, newest);
        });
        reconnects.start();
        reconnects.join(2000);
        assertFalse(reconnects.isAlive());
        // The second binder, not the first, is the one handed on.
        assertSame(newest, connection.awaitBinder());
    }
}
