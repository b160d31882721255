/*
 * Stand-in for a loaded GDT express ad (com.qq.e.ads.nativ.NativeExpressADView): a frame holding a
 * placeholder view; render reports it rendered and exposed, a tap reports a click.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Placeholder;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(Placeholder.view(context, "AD", Placeholder.GDT));
        getChildAt(0).setOnClickListener(v -> listener.onADClicked(this));
    }

    /** The ad's bidding data: a placeholder has no eCPM (-1). */
    public static final class AdData {
        public int getECPM() {
            return -1;
        }
    }

    public AdData getBoundData() {
        return new AdData();
    }

    public void render() {
        Placeholder.handler().post(() -> {
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    public void destroy() {
    }
}
