// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): one request's state: where it
// was asked for (slot, postId, size) and how it ended.
package app.ads.interstitial2;

public class AdResultState {
    public int type;
    public int code;
    public String msg = "";
    public String message = "";
    public int state;
    public int reason;
    /** The code a failed load reports. */
    public int failCode = -1;
    public int extra;
    public int slot;
    public String postId = "";
    public int width;
    public int height;
}
