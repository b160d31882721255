// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the key the SDK's third-party
// bridge is started with.
package app.sdk;

public interface SdkConfig {
    String getKey();
}
