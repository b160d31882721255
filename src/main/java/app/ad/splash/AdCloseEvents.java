/*
 * Callbacks that a shown ad fires when it is clicked, viewed or dismissed with a reason.
 */
package app.ad.splash;

public interface AdCloseEvents {
    public enum CloseReason {
        SKIP,
        TIME_OVER,
        ERROR,
        OTHER
    }

    void onAdClicked();

    void onAdViewed();

    void onAdDismissed(CloseReason reason, String message);
}
