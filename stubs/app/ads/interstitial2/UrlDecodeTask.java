// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): fetches a URL (a tracking URL,
// or the SDK's config) and hands the reply (empty on failure) to its callback, if any.
package app.ads.interstitial2;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import app.util.Logger;

public class UrlDecodeTask extends AsyncTask<String, Void, String> {
    public static final String MODE_URL_PAIR = "get", TASK_TYPE = "track";

    public final AdRequestTask.Callback callback;

    public UrlDecodeTask(AdRequestTask.Callback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try (InputStream in = new URL(params[1]).openStream()) {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
            return reply.toString("UTF-8");
        } catch (Throwable e) {
            Logger.logWarn("UrlDecodeTask", params[0] + " " + params[1] + " failed: " + e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String reply) {
        if (callback != null) callback.onResult(reply);
    }
}
