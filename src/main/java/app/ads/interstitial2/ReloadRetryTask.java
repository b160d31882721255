/*
 * Main-thread step after ReloadFillTask: calls reloadAd with the owning ReloadCallback's stored
 * arguments and the holder whose style list or valid flag was just set.
 */
package app.ads.interstitial2;

public class ReloadRetryTask implements Runnable {

    public final ReloadFillTask parent;

    public ReloadRetryTask(ReloadFillTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        AdManagerFactory.reloadAd(this.parent.owner.factory, this.parent.owner.context, this.parent.owner.setting, this.parent.owner.slot, this.parent.owner.tag, this.parent.owner.position, this.parent.dataHolder, this.parent.owner.callback);
    }
}
