/*
 * Implements the SDK's feed-ad video callbacks with handlers that change nothing. The five
 * callbacks that receive an ad only throw if it is null, and the progress and error callbacks have
 * empty bodies.
 */
package app.checkin.ads;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import kotlin.jvm.internal.Intrinsics;

public final class VideoAdListenerAdapter implements TTFeedAd.VideoAdListener {
    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        // Kotlin's parameter check throws on a null ad; a non-null ad returns with no effect.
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

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        if (ad == null) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            throw null;
        }
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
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

    @Override
    public void onProgressUpdate(long current, long duration) {

    }

    /**
     * Error codes are neither logged nor acted on here.
     */
    @Override
    public void onVideoError(int errorCode, int extraCode) {
    }
}
