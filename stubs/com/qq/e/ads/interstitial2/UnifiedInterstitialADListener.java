/*
 * Stand-in for GDT's interstitial callback (com.qq.e.ads.interstitial2.UnifiedInterstitialADListener).
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/**
 * The placeholder interstitial calls these on the main thread.
 */
public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
