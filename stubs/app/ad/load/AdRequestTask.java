// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): asks the SDK's ad
// server for an ad and hands its reply (empty when the request fails) to the callback on the main
// thread. The server's address (AdConfigManager.BASE_URL) and the request's fields are hidden, so
// the request fails here.
package app.ad.load;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.ads.core.AdResponseHandler;
import app.ads.interstitial2.AdConfigManager;
import app.util.Logger;

public class AdRequestTask extends AsyncTask<Void, Void, String> {
    public final AdResponseHandler.Callback callback;
    public int timeoutSeconds = 10;
    public int flags;
    public int mode;

    public AdRequestTask(AdResponseHandler.Callback callback) {
        this.callback = callback;
    }

    public void setStats(int version, int count, int index, int adType, int slot, String placementId) {
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AdConfigManager.BASE_URL).openConnection();
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
            }
            return reply.toString("UTF-8");
        } catch (Throwable e) {
            Logger.logWarn("AdRequestTask", "ad request failed: " + e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String reply) {
        callback.onSuccess(reply);
    }
}
