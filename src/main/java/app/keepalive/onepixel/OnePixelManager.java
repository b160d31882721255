package app.keepalive.onepixel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.priroto.keepalive.onepixel.OnePixelActivity;

/**
 * The one-pixel keep-alive: while the screen is off a one-pixel activity keeps the process in the
 * foreground; when the screen comes back on, the Callback finishes it.
 */
public final class OnePixelManager {
    public interface Callback {
        void finishOnePixel();

        void onPixelFinished();
    }

    private OnePixelManager() {
    }

    public static void register(Context context, final Callback callback) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    context.startActivity(new Intent(context, OnePixelActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    callback.finishOnePixel();
                    callback.onPixelFinished();
                }
            }
        }, filter);
    }
}
