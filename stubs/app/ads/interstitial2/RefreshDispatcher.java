// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): refreshes the app wall once a
// hot task has been reported.
package app.ads.interstitial2;

public class RefreshDispatcher implements RefreshContract.RefreshCallback {
    public final HotTaskManager manager;
    public final AppWallDialogHolder.RefreshListener listener;

    public RefreshDispatcher(HotTaskManager manager, AppWallDialogHolder.RefreshListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        if (listener != null) listener.onRefresh();
    }
}
