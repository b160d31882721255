/*
 * Receives video-ad playback events from the feed ad SDK and does nothing with them. Callbacks
 * that take an ad only reject a null ad with the Kotlin runtime's null-parameter exception.
 */
package app.support;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import kotlin.jvm.internal.Intrinsics;

public final class FeedVideoAdListener implements TTFeedAd.VideoAdListener {

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        if (ad == null) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            throw null;
        }

    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        if (ad == null) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            throw null;
        }

    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
        if (ad == null) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            throw null;
        }

    }

    /**
     * Progress and error callbacks take no ad, so they check nothing and have no effect.
     */
    @Override
    public void onProgressUpdate(long current, long duration) {

    }

    @Override
    public void onVideoError(int errCode, int extraCode) {

    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        if (ad == null) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            throw null;
        }

    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {
        if (ad == null) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            throw null;
        }

    }
}
