/*
 * Background step of the load path: picks one style for the holder, then resumes on the main
 * thread through FillRetryTask.
 */
package app.ads.interstitial2;

import app.util.ThreadUtil;
import app.ad2.StyleAdEntity;

public class CacheFillTask implements Runnable {

    public final AdDataHolder dataHolder;

    public final CacheFillCallback owner;

    public CacheFillTask(CacheFillCallback owner, AdDataHolder dataHolder) {
        this.owner = owner;
        this.dataHolder = dataHolder;
    }

    @Override
    public void run() {
        // A found style replaces the whole style list with that one entry; with no style the
        // holder is marked invalid. Either way the load continues, and loadAd sees the outcome
        // through the holder.
        StyleAdEntity style = AdManagerFactory.findStyle(this.owner.factory, this.dataHolder);
        if (style != null) {
            this.dataHolder.styles.clear();
            this.dataHolder.styles.add(style);
        } else {
            this.dataHolder.valid = false;
        }

        ThreadUtil.runOnMain(new FillRetryTask(this), 0L);
    }
}
