/*
 * Receives close, error and click events from an ad passed to show2.
 */
package app.ad.express;

public interface AdInteractionListener {
    void onAdClosed();

    void onAdError(String error);

    void onAdClicked();
}
