// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): asks the SDK's reward server
// whether an app-wall task was rewarded. Its address is hidden, so the callback hears an empty
// reply.
package app.sdk.ads.load;

import android.os.AsyncTask;

import app.ads.interstitial2.AdRequestTask;

public class RewardRequestTask extends AsyncTask<Void, Void, String> {
    public final AdRequestTask.Callback callback;
    public String androidId, packageName;
    public int requestType;

    public RewardRequestTask(AdRequestTask.Callback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return "";
    }

    @Override
    protected void onPostExecute(String reply) {
        callback.onResult(reply);
    }
}
