/*
 * Stand-in for a loaded Pangle feed ad (com.bytedance.sdk.openadsdk.TTFeedAd): a large-image ad
 * with a title, no image URL (nothing is fetched) and a landing-page action; registering its views
 * reports it shown, and taps on them report clicks.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.Placeholder;

import java.util.Collections;
import java.util.List;

public class TTFeedAd implements TTNativeAd {
    private final Handler handler = Placeholder.handler();
    private final View adView;

    TTFeedAd(Context context) {
        adView = Placeholder.view(context, "AD", Placeholder.PANGLE);
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    /**
     * Fixed in this stub: every feed ad reports a large image, whereas Pangle reports each ad's
     * own mode.
     */
    public int getImageMode() {
        return TTAdConstant.IMAGE_MODE_LARGE_IMG;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public String getTitle() {
        return "AD";
    }

    public String getDescription() {
        return "Placeholder ad";
    }

    public TTImage getIcon() {
        return new TTImage("");
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(""));
    }

    public View getAdView() {
        return adView;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    /**
     * Dropped here, like the download listener below, so no video or download events ever arrive,
     * unlike the SDK.
     */
    public void setVideoAdListener(VideoAdListener listener) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public Object getDownloadStatusController() {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) if (view != null) view.setOnClickListener(v -> listener.onAdClicked(v, this));
        for (View view : creativeViews) if (view != null) view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        handler.post(() -> listener.onAdShow(this));
    }
}
