/*
 * Callbacks for a shown ad's display, reward, click, close, error and video end.
 */
package app.ads.pool;

public interface AdShowListener {

    void onAdShow();

    void onAdReward();

    void onAdClicked();

    void onAdClose();

    void onAdError(String s);

    void onVideoComplete();

}
