/*
 * Fetches a remote ad configuration, caches it, and uses it to record ad ids and to start the SDK.
 * init stores the application context, registers a network listener and sends the first request.
 * requestConfig runs an async task that replies through onResult, which caches a valid reply with
 * the current time and then passes the parsed response to storeAdIds and checkAndInit. The network
 * listener compares that stored time with the clock, so a network change leads to a new request
 * only once the last successful check is more than four hours old.
 */
package app.ads.interstitial2;

import app.util.Logger;
import app.util.Prefs;
import app.util.StringCodec;
import app.util.ThreadUtil;
import common.util.StringUtils;
import app.sdk.SdkConfig;
import app.sdk.SdkHelper;

import android.app.Application;
import android.content.Context;

import java.util.HashSet;
import java.util.List;

public class AdConfigManager implements AdRequestTask.Callback {

    /**
     * Key handed to the SDK through the anonymous SdkConfig in checkAndInit.
     */
    public static final String apiKey = StringCodec.decode("");

    /**
     * Prefix of the request URL built in requestConfig.
     */
    public static final String BASE_URL = StringCodec.decode("");

    /**
     * Set only by init, and read by every other method here, so init must run before
     * requestConfig, onResult or the network listener.
     */
    public Context appContext;

    static {
        StringCodec.decode("");
    }

    /**
     * The singleton is built the first time getInstance touches this holder, because the JVM
     * initialises a nested class lazily.
     */
    public static class InstanceHolder {
		public static AdConfigManager INSTANCE = new AdConfigManager();
	}

	public static AdConfigManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

    // Requests the config again once the last check is more than four hours old.
    public NetworkMonitor.Listener networkListener = new NetworkMonitor.Listener() {
        @Override
        public void onNetworkChanged() {
            // Every error is swallowed, so a failed preference read or a context that is not yet
            // set just skips this check.
            try {
                long last = Prefs.getLong2(appContext, AdCacheStore.KEY_LAST_CHECK);
                if (System.currentTimeMillis() - last > 4 * 60 * 60 * 1000L) {
                    requestConfig();
                }
            } catch (Throwable ignored) {
            }
        }
    };

    public void init(Application app) {
        appContext = app.getApplicationContext();
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        NetworkMonitor.Listener listener = networkListener;
        // The monitor's listener set is created on first use. Because the same listener object is
        // added, repeated init calls keep a single entry.
        if (monitor.listeners == null) {
            monitor.listeners = new HashSet<>();
        }
        monitor.listeners.add(listener);
        requestConfig();
    }

    // Initialises the SDK as soon as any list holds an item of type 5.
    public final void checkAndInit(Context context, ConfigResponse response) {
        try {
            List<AdResponseList> lists = response.lists;
            // Null or empty lists return here without touching the SDK.
            if (lists == null) {
                return;
            }
            int listCount = lists.size();
            if (listCount <= 0) {
                return;
            }
            boolean found = false;
            // Stops at the first item of type 5. For lists [[1,2],[5,3]] it checks 1, then 2, then
            // 5, breaks the inner loop, and the found check then ends the outer loop.
            for (int i = 0; i < listCount; i++) {
                List<AdExtras> items = lists.get(i).getItems();
                int size = items.size();
                if (size > 0) {
                    int j = 0;
                    while (true) {
                        if (j >= size) {
                            break;
                        }
                        AdExtras entity = items.get(j);
                        if (entity.getType() == 5) {
                            found = true;
                            break;
                        }
                        j++;
                    }
                }
                if (found) {
                    break;
                }
            }
            if (!found) {
                return;
            }

            // The result of init is only logged, so the factory is refreshed whether or not init
            // succeeded.
            SdkHelper.setEnabled(false);
            final String key = apiKey;
            boolean inited = SdkHelper.init(context, new SdkConfig() {
                @Override
                public String getKey() {
                    return key;
                }
            });
            AdManagerFactory.getInstance().refresh();
            Logger.logWarn("", StringCodec.decode("") + inited);
            // The version lookup has its own catch, so a failure there is dropped without reaching
            // the outer handler.
            try {
                Logger.logWarn("", StringCodec.decode("") + SdkHelper.getVersion());
            } catch (Throwable ignored) {
            }
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, "");
        }
    }

    /**
     * Joins the message of each list into one string and saves it as the ad ids. A null response
     * or an empty list leaves the stored ids unchanged.
     */
    public final void storeAdIds(ConfigResponse response) {
        if (response == null || response.lists == null || response.lists.size() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (AdResponseList list : response.lists) {
            sb.append(list.getMessage());
            sb.append("");
        }
        // Removes the last character of the joined text. The length check keeps an empty builder
        // from throwing.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        AdCacheStore.saveIds(appContext, sb.toString());
    }

    @Override
    public void onResult(String json) {
        try {
            // Only a reply that passes isValid is cached and time-stamped. An invalid reply is
            // still parsed and processed below, but it does not reset the four-hour window.
            if (ConfigResponse.isValid(json)) {
                Prefs.putString(appContext, AdCacheStore.KEY_CONFIG, json);
                Prefs.putLong(appContext, AdCacheStore.KEY_LAST_CHECK, System.currentTimeMillis());
            }
            ConfigResponse response = new ConfigResponse(json);
            storeAdIds(response);
            checkAndInit(appContext, response);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The URL ends with the app's version name. This manager is the task's callback, so the reply
     * comes back in onResult.
     */
    public final void requestConfig() {
        String url = BASE_URL + StringCodec.decode("") + PackageInfoUtils.getVersionName(appContext);
        new UrlDecodeTask(this).executeOnExecutor(ThreadUtil.cachedExecutor, UrlDecodeTask.MODE_URL_PAIR, url, null);
    }
}
