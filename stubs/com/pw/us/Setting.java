// Stand-in for the BJX ad SDK's com.pw.us.Setting (the SDK is an ad service, not rebuilt here):
// one ad request's placement, type, listener and the objects the SDK hangs on it while it loads and shows.
package com.pw.us;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Setting {
    public final Activity activity;
    public final int adType;
    public final String placementId;
    public final Object listener;
    public final String uuid = UUID.randomUUID().toString();
    public Object object;
    /** The placement's SDK config (app.ads.interstitial2.AdExtras), set by the SDK's entry before a load. */
    public Object object2;
    public ViewGroup viewGroup;
    public List<View> clickViews;

    /** listener is an IAdListener (native) or an IRewardAdListener (reward video). */
    public Setting(Activity activity, int adType, String placementId, Object listener) {
        this.activity = activity;
        this.adType = adType;
        this.placementId = placementId;
        this.listener = listener;
    }

    public int getAdType() { return adType; }
    public String getPlacementId() { return placementId; }
    public String getUuid() { return uuid; }
    public String getUserId() { return ""; }
    public int getOrientation() { return activity == null ? 1 : activity.getResources().getConfiguration().orientation; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    public Object getObject2() { return object2; }
    public void setObject3(AdInfo object3) {}
    public ViewGroup getRegViewGroup() { return viewGroup; }
    public void setViewGroup(ViewGroup viewGroup) { this.viewGroup = viewGroup; }
    public List<View> getClickViewList() { return clickViews; }

    public void setClickViewList(View view) {
        clickViews = new ArrayList<>();
        clickViews.add(view);
    }

    public IAdListener getAdListener() { return listener instanceof IAdListener ? (IAdListener) listener : null; }
    public IRewardAdListener getIRewardAdListener() { return listener instanceof IRewardAdListener ? (IRewardAdListener) listener : null; }
    public ISplashAdListener getSplashAdListener() { return listener instanceof ISplashAdListener ? (ISplashAdListener) listener : null; }
    public IInterstitialAdListener getInterstitialListener() { return listener instanceof IInterstitialAdListener ? (IInterstitialAdListener) listener : null; }
    public IAppWallListener getAppwallListener() { return listener instanceof IAppWallListener ? (IAppWallListener) listener : null; }

    // The app wall's look; the app opens no app wall, so these are the SDK's plain defaults.
    public int getAppWallOpenCoin() { return 0; }
    public int getAppWallInstallCoin() { return 0; }
    public String getAppWallTitle() { return ""; }
    public int getAppWallBackIconResId() { return 0; }
    public int getAppWallColor() { return 0xFFFF8800; }
    public int getAppWallCoinResId() { return 0; }
}
