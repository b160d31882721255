/*
 * Stand-in for Pangle's SDK settings (com.bytedance.sdk.openadsdk.TTAdConfig): the builder keeps
 * what the app sets.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    public String appId;
    public String appName;
    public boolean debug;
    public boolean allowShowNotify;
    public int[] directDownloadNetworkType;

    public static final class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }

        public Builder appName(String appName) { config.appName = appName; return this; }

        public Builder debug(boolean debug) { config.debug = debug; return this; }

        public Builder allowShowNotify(boolean allow) { config.allowShowNotify = allow; return this; }

        public Builder directDownloadNetworkType(int... types) { config.directDownloadNetworkType = types; return this; }

        public TTAdConfig build() { return config; }
    }
}
