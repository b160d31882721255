/*
 * Runs after the delay scheduled by SplashAdCallback.onFailureWithMessage and performs the same
 * one-time state-8 notification and dispatch as SplashAdCallback.onStop. Both check and set the
 * callback's adParams.reported flag, so whichever runs first does the work and the other returns
 * early.
 */
package app.ads.interstitial2;

import app.ad2.StyleAdEntity;

// Reports the download cancel event later if it has not been reported yet.
public class DelayedReportTask implements Runnable {
    public final SplashAdCallback callback;
    
    public DelayedReportTask(SplashAdCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        if (callback.adParams.sourceType != 5 || callback.adParams.reported) return;
        
        AdManagerFactory factory = AdManagerFactory.getInstance();
        if (!factory.isAvailable()) return;
        
        // Set before notifying, so an onStop arriving later on the same callback skips its own
        // state-8 notification and dispatch.
        callback.adParams.reported = true;
        StyleAdEntity entity = factory.createEntity((AdDataHolder) callback.origin, callback.adParams);
        factory.notifyState(8, entity, "", (AdDataHolder) callback.origin);
        
        // Event 8001 is sent only on this delayed path, never from onStop.
        EventReporter.getInstance().report(callback.context, 8001, 1, "",
            callback.adParams.sourceType, callback.adParams.sourceName,
            callback.setting.getPlacementId(),
            callback.manager.sourceId, callback.manager.sampleRate,
            callback.manager.sampleLimit, callback.manager.sampleWindow,
            0, callback.setting.getUuid(),
            String.valueOf(callback.setting.getAdType()),
            callback.adParams.rank, callback.adParams.extraInfo,
            callback.adParams.appId, "", "", -1,
            callback.adParams.requestKey, callback.adParams.channel, "");
        
        AdDispatcher dispatcher = AdDispatcher.getInstance();
        int eventType = 2;
        int actionType = 1;
        dispatcher.dispatch(callback.adParams.requestKey, eventType, actionType, null);
    }
}
