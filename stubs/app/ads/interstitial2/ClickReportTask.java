// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): reports a reward video's click
// to the SDK's reward server, whose address is hidden, so it sends nothing: it hands the click to
// Logger.logWarn, which does nothing.
package app.ads.interstitial2;

import android.os.AsyncTask;

import app.util.Logger;

public class ClickReportTask extends AsyncTask<Void, Void, Void> {
    public String trackUrl, placementId, userId, uuid;
    public int position;

    @Override
    protected Void doInBackground(Void... voids) {
        Logger.logWarn("ClickReportTask", "click " + trackUrl + " " + position + " " + placementId + " " + userId + " " + uuid);
        return null;
    }
}
