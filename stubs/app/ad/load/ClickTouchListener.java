// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): a touch listener that keeps the
// coordinates of the last tap on an ad.
package app.ad.load;

import android.content.Context;

public class ClickTouchListener extends GestureTouchListener {
    public static class ClickState {
        public ActionListener action = new ActionListener();
    }

    public final ClickState clickState = new ClickState();

    public ClickTouchListener(Context context) {
        super(context);
    }
}
