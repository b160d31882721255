package app.ads.interstitial2;

import app.ads.interstitial2.AppItem;

public class PendingTask {
    public AppItem item;
    public boolean executing;
    public boolean finished;
    public boolean waiting;
    public long timestamp;
    public int retries;
}
