/*
 * Stand-in for Pangle's SDK settings (com.bytedance.sdk.openadsdk.TTAdConfig): the builder takes
 * what the app sets; the stand-in SDK needs none of it.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    public static final class Builder {
        public Builder appId(String appId) { return this; }

        public Builder appName(String appName) { return this; }

        public Builder debug(boolean debug) { return this; }

        public Builder allowShowNotify(boolean allow) { return this; }

        public Builder directDownloadNetworkType(int... types) { return this; }

        public TTAdConfig build() { return new TTAdConfig(); }
    }
}
