/*
 * Receives one loaded ExpressAd, or a placement and failure message.
 */
package app.ad.express;

public interface AdLoadListener {
    void onAdLoaded(ExpressAd ad);

    void onAdFailed(String placement, String msg);
}
