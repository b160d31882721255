// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): finds the image of a third-party
// SDK's ad for the SDK's server, whose address is hidden; the callback then hears an empty URL.
package app.ads.interstitial2;

import android.os.AsyncTask;

public class DispatchTask extends AsyncTask<Void, Void, String> {
    public final AdRequestTask.Callback callback;
    public String placementId;
    public int slot;
    public String pkgName;

    public DispatchTask(AdRequestTask.Callback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return "";
    }

    @Override
    protected void onPostExecute(String imageUrl) {
        callback.onResult(imageUrl);
    }
}
