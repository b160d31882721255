/*
 * Stand-in for a loaded Pangle express ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd): render
 * reports the placeholder view rendered (and, in a page, shown); as an interstitial it shows in a
 * dialog and reports dismissal when the dialog closes.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.Placeholder;

public class TTNativeExpressAd {
    private final Handler handler = Placeholder.handler();
    private final View view;
    private final boolean interaction;
    private ExpressAdInteractionListener listener;
    private Dialog dialog;

    TTNativeExpressAd(Context context, boolean interaction) {
        this.view = Placeholder.view(context, "AD", Placeholder.PANGLE);
        this.interaction = interaction;
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, 1);
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The callback is ignored, so no dislike dialog is ever offered, unlike Pangle's express ad.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /**
     * Rendering here always succeeds and never calls onRenderFail, while the SDK renders the ad's
     * template and can fail.
     */
    public void render() {
        handler.post(() -> {
            if (listener == null) return;
            listener.onRenderSuccess(view, -1, -2);
            if (!interaction) listener.onAdShow(view, 1);
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
        });
        dialog.show();
        handler.post(() -> {
            if (listener != null) listener.onAdShow(view, 1);
        });
    }

    public void destroy() {
        listener = null;
        if (dialog != null) dialog.dismiss();
    }
}
