package app.ads.interstitial2;

import app.ads.interstitial2.AppItem;

public class PendingTask {
    public AppItem item;
    public boolean executing;
    public boolean finished;
    public boolean waiting;
    public long timestamp;
    public int retries;
    /** 1 resumes the download-click flow, 2 the hot-task flow (ActiveTaskRunnable). */
    public int type;
    public boolean reload;
}
