/*
 * Stand-in for Pangle's native ad type (com.bytedance.sdk.openadsdk.TTNativeAd): its interaction
 * callback.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
