// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the landing pages' close
// listeners, by the key that WebActivity is opened with.
package app.ad.load;

import com.pw.view.WebActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebListenerRegistry {
    public static final Map<String, WebActivity.IWebActivityListener> listeners = new ConcurrentHashMap<>();
}
