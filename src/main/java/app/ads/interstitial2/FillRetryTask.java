/*
 * Main-thread step after CacheFillTask: calls loadAd with the owning callback's stored arguments
 * and the holder that task just updated.
 */
package app.ads.interstitial2;

public class FillRetryTask implements Runnable {

    public final CacheFillTask parent;

    public FillRetryTask(CacheFillTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        AdManagerFactory.loadAd(this.parent.owner.factory, this.parent.owner.context, this.parent.owner.setting, this.parent.owner.slot, this.parent.owner.tag, this.parent.owner.position, this.parent.dataHolder, this.parent.owner.callback);
    }
}
