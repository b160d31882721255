/*
 * Watches a set of views and, on the main thread, periodically tests each one with ViewVisibility.
 * track adds or refreshes a view and asks for a check. Pre-draw and global-layout callbacks on one
 * content view's tree observer also ask for checks, and scheduleCheck merges all these requests
 * into one run posted 250 ms later. When a run finds any visible view and the listener's ad has
 * not been shown, it marks the ad shown, loads the creative or a page into the ad's WebView, and
 * reports the impression. A call counter and timestamps let views that are no longer tracked age
 * out. reset clears everything and detaches the observer.
 */
package app.util;

import app.ads.interstitial2.AdLoaderWrapper;
import app.ads.interstitial2.AdRequestTask;
import app.ads.interstitial2.SplashAdManager;
import app.ads.interstitial2.WebAdHolder;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewabilityTracker<T> {
    /**
     * Static, so it is shared by all trackers. It maps a view's identity hash to the identity hash
     * of the listener that was current when the view was tracked with a value.
     */
    public static SparseIntArray identityHashes = new SparseIntArray();
    public VisibilityListener<T> listener;
    /**
     * Counts track calls and serves as the timestamp of each entry. It drives eviction on every
     * 50th call.
     */
    public long counter = 0;
    public boolean scheduled;
    public int visibilityThreshold = 5;
    public Map<View, TrackedView<T>> trackedViews = new HashMap<View, TrackedView<T>>(6);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final VisibilityCheck checkRunnable = new VisibilityCheck();
    /**
     * Reused buffer that collects keys to remove outside the map iteration, so the map is not
     * modified while it is iterated.
     */
    public final ArrayList<View> expiredViews = new ArrayList<View>(50);
    private final static int checkDelay = 250;

    /**
     * Drops entries last refreshed before the cutoff. Any exception is logged and stops the pass
     * early.
     */
    public final void evictOlderThan(long cutoffTimestamp) {
        try {
            for (Map.Entry<View, TrackedView<T>> pair : trackedViews.entrySet()) {
                if (pair.getValue().timestamp < cutoffTimestamp) {
                    expiredViews.add(pair.getKey());
                }
            }
            for (View view : expiredViews) {
                Map<View, TrackedView<T>> map_tmp = trackedViews;
                if (map_tmp != null)
                    trackedViews.remove(view);
            }
            expiredViews.clear();
        } catch (Exception e) {
            Logger.logWarn("", e.getMessage());

        }
    }

    /**
     * Both branches refresh the entry timestamp and increment the counter. A new entry schedules a
     * check. Tracking with null creates an entry with a null value but does not clear the value of
     * an existing entry.
     */
    public void track(View view, T value) {
        if (value == null) {
            attachListeners(view.getContext(), view);
            TrackedView<T> trackedView = trackedViews.get(view);
            if (trackedView == null) {
                trackedView = new TrackedView<>();
                trackedViews.put(view, trackedView);
                scheduleCheck();
            }
            trackedView.timestamp = counter;

            counter++;
            if (counter % 50 == 0) {
                // On the 100th call, for example, counter is 100 and entries stamped below 50 are
                // removed. Those are views not tracked again in the last 50 calls. On the 50th
                // call the cutoff is 0, so nothing goes.
                evictOlderThan(counter - 50);
            }
        }
        else {
            if (identityHashes != null)
                identityHashes.put(System.identityHashCode(view), System.identityHashCode(listener));
            TrackedView<T> trackedView = trackedViews.get(view);
            if (trackedView == null) {
                trackedView = new TrackedView<>();
                trackedView.value = value;
                trackedViews.put(view, trackedView);
                scheduleCheck();
            }
            else {
                trackedView.value = value;
            }
            trackedView.timestamp = counter;

            attachListeners(view.getContext(), view);

            counter++;
            if (counter % 50 == 0) {
                evictOlderThan(counter - 50);
            }
        }
    }

    /**
     * Clears posted checks through both removeMessages and removeCallbacks. It detaches both
     * observer callbacks while the observer is still alive and drops the listener. A later track
     * call attaches listeners again, because the observer reference is cleared.
     */
    public void reset() {
        try {
            trackedViews.clear();
            handler.removeMessages(0);
            scheduled = false;

            ViewTreeObserver viewTreeObserver = observerRef.get();
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnPreDrawListener(preDrawListener);
            }
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
            }
            observerRef.clear();
            listener = null;
            if (checkRunnable != null) {
                if (checkRunnable.hiddenItems != null) {
                    checkRunnable.hiddenItems.clear();
                }
                if (handler != null) {
                    handler.removeCallbacks(checkRunnable);
                }
            }
        } catch (Exception e) {
            Logger.logWarn("", e.getMessage());

        }
    }

    public static class TrackedView<V> {
        public V value;
        public long timestamp;
    }

    /**
     * Runs on the main looper, the same thread as track and reset under normal UI use. Clearing
     * the flag first lets draws that happen during the run schedule the next check.
     */
    public class VisibilityCheck implements Runnable {
        public final Map<View, T> hiddenItems = new HashMap<>();
        public final Map<View, T> visibleItems = new HashMap<>();

        @Override
        public void run() {
            scheduled = false;
            visibleItems.clear();
            hiddenItems.clear();

            for (Map.Entry<View, TrackedView<T>> pair : trackedViews.entrySet()) {
                View view = pair.getKey();

                boolean visible = ViewVisibility.isViewVisible(view, visibilityThreshold);
                if (visible) {
                    Logger.logWarn("", StringCodec.decode(""));
                    visibleItems.put(view, pair.getValue() == null ?  null :pair.getValue().value);
                }
                if (!visible) {
                    hiddenItems.put(view, pair.getValue() == null? null : pair.getValue().value);
                    Logger.logWarn("", StringCodec.decode(""));
                }
            }

            // The listener must be a WebAdHolder, or the cast throws. The shown flag limits this
            // block to the first run that finds any tracked view visible.
            if (listener != null) {
                WebAdHolder web_ad_holder =  (WebAdHolder) listener;
                if (!web_ad_holder.adLoader.shown && (visibleItems != null && !visibleItems.isEmpty())) {
                    web_ad_holder.adLoader.shown = true;
                    web_ad_holder.adLoader.callback.onVisible();


                    AdLoaderWrapper adLoaderWrapper = web_ad_holder.adLoader;
                    String creative = adLoaderWrapper.adInfo.creative;


                    // Inline creative markup takes priority. Otherwise one of two fixed page URLs
                    // is chosen by whether a variant is set, and it is rewritten on Android P and
                    // later before loading.
                    if (!TextUtils.isEmpty(creative)) {
                        adLoaderWrapper.webView.loadDataWithBaseURL(null, creative, "", StringCodec.decode(""), null);
                    }
                    else {
                        String ad_web_data;
                        if (TextUtils.isEmpty(adLoaderWrapper.adInfo.variant)) {
                            ad_web_data = AdLoaderWrapper.DEFAULT_PAGE_URL;
                        }
                        else {
                            ad_web_data = AdLoaderWrapper.VARIANT_PAGE_URL;
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            ad_web_data = ad_web_data.replaceAll(AdRequestTask.URL_PATTERN, AdRequestTask.URL_REPLACEMENT);
                        }
                        adLoaderWrapper.webView.loadUrl(ad_web_data);
                    }
                    web_ad_holder.adLoader.onShown(web_ad_holder.ad);


                    SplashAdManager.getInstance().reportShown(web_ad_holder.context, web_ad_holder.placement, web_ad_holder.ad, web_ad_holder.adLoader);
                }
            }
        }
    }

    public interface VisibilityListener<T> {
    }

    /**
     * Merges requests: while a check is pending, further calls do nothing until run clears the
     * flag.
     */
    public void scheduleCheck() {
        if (scheduled) {
            return;
        }

        scheduled = true;
        handler.postDelayed(checkRunnable, checkDelay);
    }

    /**
     * Attaches to the activity's content view right away when ctx is an Activity.
     */
    public ViewabilityTracker(Context ctx) {
        attachListeners(ctx, null);
    }

    public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Returning true lets the draw go ahead. Each frame only asks for a check.
            scheduleCheck();
            return true;
        }
    };

    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            scheduleCheck();
        }
    };

    /**
     * Held weakly so that the tracker does not keep a detached view tree's observer alive.
     */
    public WeakReference<ViewTreeObserver> observerRef = new WeakReference<>(null);

    /**
     * Keeps at most one attached observer. It returns early while the current one is alive, or
     * when no content view or no live observer can be found, and retries on the next track call.
     */
    public final void attachListeners(Context ctx, View view) {
        ViewTreeObserver viewTreeObserver = observerRef.get();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            return;
        }

        View contentView = ViewVisibility.findContentView(ctx, view);
        if (contentView == null) {
            return;
        }

        viewTreeObserver = contentView.getViewTreeObserver();

        if (!viewTreeObserver.isAlive()) {
            return;
        }

        observerRef = new WeakReference<>(viewTreeObserver);
        viewTreeObserver.addOnPreDrawListener(preDrawListener);
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
    }

}
