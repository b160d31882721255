package com.priroto.keepalive.onepixel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A one-pixel window in the top-left corner that keeps the process in the foreground; c holds the
 * shown instance so that the keep-alive code can finish it.
 */
public class OnePixelActivity extends Activity {
    public static Activity c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        c = this;
    }

    @Override
    protected void onDestroy() {
        if (c == this) {
            c = null;
        }
        super.onDestroy();
    }
}
