/*
 * Receives a loaded data holder and queues a CacheFillTask with no delay, so that picking a style
 * runs off the calling thread. The fields hold the load's arguments until FillRetryTask passes
 * them unchanged to AdManagerFactory.loadAd.
 */
package app.ads.interstitial2;

import app.util.ThreadUtil;
import common.util.StringUtils;

import android.content.Context;

import com.pw.us.Setting;

public class CacheFillCallback implements AdManagerFactory.ResultCallback {

    public final Context context;

    public final AdManagerFactory factory;

    public final ActivityTracker.LoadCallback callback;

    public final int slot;

    /**
     * Handed on to loadAd; the log tag below comes from AdManagerFactory instead.
     */
    public final String tag;

    public final Setting setting;

    public final int position;

    public CacheFillCallback(AdManagerFactory factory, Context context, Setting setting, int slot, String tag, int position, ActivityTracker.LoadCallback callback) {
        this.factory = factory;
        this.context = context;
        this.setting = setting;
        this.slot = slot;
        this.tag = tag;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(AdDataHolder dataHolder) {
        try {
            // A failure to schedule is logged under the factory's tag rather than thrown to the
            // caller.
            ThreadUtil.runInBackground(new CacheFillTask(this, dataHolder), 0L);
        } catch (Throwable e) {
            String logTag = AdManagerFactory.getTag();
            StringUtils.logThrowable("", new StringBuilder(), e, logTag);
        }
    }
}
