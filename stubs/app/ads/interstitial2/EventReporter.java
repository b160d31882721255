// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the SDK's event reports (load,
// show, click, download, install, video progress). They go to the SDK's report server, whose
// address is hidden, so the stand-in sends nothing: it hands each event to Logger.logWarn, which does
// nothing. Its 21st value is an int in the app wall's reports (the coins) and the package name in
// the others.
package app.ads.interstitial2;

import android.content.Context;

import app.util.Logger;

public class EventReporter {
    public static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, int event, int result, String message, int source, String sourceName, String placementId,
                       int page, int cfgA, int cfgB, int cfgC, int flags, String uuid, String adType, int position, int loadType,
                       String extra, String width, String height, int priority, String packageName, String title, String imageUrl) {
        Logger.logWarn("EventReporter", "event " + event + " result " + result + " placement " + placementId + " position " + position + " package " + packageName);
    }

    public void report(Context context, int event, int result, String message, int source, String sourceName, String placementId,
                       int page, int cfgA, int cfgB, int cfgC, int flags, String uuid, String adType, int position, int loadType,
                       String extra, String width, String height, int resultCode, int coins, String packageName, String from) {
        report(context, event, result, message, source, sourceName, placementId, page, cfgA, cfgB, cfgC, flags, uuid, adType, position,
                loadType, extra, width, height, resultCode, packageName, String.valueOf(coins), from);
    }
}
