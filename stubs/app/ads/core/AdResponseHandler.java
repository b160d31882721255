// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the callback of an ad request.
package app.ads.core;

public class AdResponseHandler {
    public interface Callback {
        void onSuccess(String response);
    }
}
