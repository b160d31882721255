package app.ads.interstitial;

import android.view.View;

/**
 * 广告交互事件监听
 */
public interface AdInteractionListener {

    /**
     * This is passed to CachedAd.show. Every method must be implemented because none has a
     * default.
     */
    void onAdShow();

    void onAdClicked();

    void onAdDismiss();

    /**
     * 渲染失败
     *
     * @param errorView 展示的错误view
     * @param code      错误码
     * @param message   错误信息
     */
    void onRenderFail(View errorView, String message, int code);

}
