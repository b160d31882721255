/*
 * Stand-in for Pangle's ad loader (com.bytedance.sdk.openadsdk.TTAdNative), an ad service that is
 * not rebuilt here. Each load answers on the main thread, as the SDK does: a slot with a code id
 * gets a placeholder ad (a plain coloured view), a slot without one fails through onError.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;

import com.qq.e.comm.util.Placeholder;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int NO_CODE_ID = -1;
    private final Context context;
    private final Handler handler = Placeholder.handler();

    public TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<? extends TTFeedAd> ads);
    }

    /**
     * Every load here answers at once with a placeholder and never calls onTimeout, unlike Pangle,
     * which fetches the ad over the network and can time out.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        handler.post(() -> {
            if (!Placeholder.missing(slot.codeId)) listener.onSplashAdLoad(new TTSplashAd(context));
            else listener.onError(NO_CODE_ID, "no code id");
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, true);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, boolean interaction) {
        handler.post(() -> {
            if (Placeholder.missing(slot.codeId)) {
                listener.onError(NO_CODE_ID, "no code id");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            // Always exactly adCount placeholders here, each made locally; Pangle gets its ads
            // from its server.
            for (int i = 0; i < slot.adCount; i++) ads.add(new TTNativeExpressAd(context, interaction));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        handler.post(() -> {
            if (Placeholder.missing(slot.codeId)) {
                listener.onError(NO_CODE_ID, "no code id");
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        handler.post(() -> {
            if (Placeholder.missing(slot.codeId)) {
                listener.onError(NO_CODE_ID, "no code id");
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) ads.add(new TTFeedAd(context));
            listener.onFeedAdLoad(ads);
        });
    }
}
