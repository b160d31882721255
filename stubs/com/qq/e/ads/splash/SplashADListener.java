/*
 * Stand-in for GDT's splash callback (com.qq.e.ads.splash.SplashADListener).
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Here onADTick comes once with five seconds, not as a countdown.
 */
public interface SplashADListener {
    void onADClicked();

    void onADDismissed();

    void onADExposure();

    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onNoAD(AdError adError);
}
