// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): reports a reward video's app as
// installed once the install delay has passed.
package app.ads.interstitial2;

import app.ad2.StyleAdEntity;

public class DelayedReport implements Runnable {
    public final RewardAdEventHandler handler;
    public final StyleAdEntity entity;
    public final String code, message;

    public DelayedReport(RewardAdEventHandler handler, StyleAdEntity entity, String code, String message) {
        this.handler = handler;
        this.entity = entity;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        handler.adManagerFactory.reportEntity(8, entity, message, handler.dataHolder);
    }
}
