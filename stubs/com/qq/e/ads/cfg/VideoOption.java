/*
 * Stand-in for GDT's video settings (com.qq.e.ads.cfg.VideoOption): the builder takes what the app
 * sets; placeholder ads play no video.
 */
package com.qq.e.ads.cfg;

public class VideoOption {
    public static final class Builder {
        public Builder setAutoPlayPolicy(int policy) { return this; }

        public Builder setAutoPlayMuted(boolean muted) { return this; }

        public Builder setDetailPageMuted(boolean muted) { return this; }

        public VideoOption build() { return new VideoOption(); }
    }
}
