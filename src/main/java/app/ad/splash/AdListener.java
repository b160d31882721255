/*
 * Callbacks that report a placement's error message or an ad's close.
 */
package app.ad.splash;

public interface AdListener {
    void onError(String adPlacement, String message);

    void onClosed(Ad ad);
}
