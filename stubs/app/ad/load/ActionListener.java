// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the coordinates of a tap on an
// ad (down and up, in the view and on the screen), which the SDK writes into its tracking URLs.
package app.ad.load;

public class ActionListener {
    public float title, icon, summary, packageName;
    public float altTitle, altIcon, altSummary, altPackageName;

    public static ActionListener create(float downX, float downY, float upX, float upY, float rawDownX, float rawDownY, float rawUpX, float rawUpY) {
        ActionListener action = new ActionListener();
        action.title = downX;
        action.icon = downY;
        action.summary = upX;
        action.packageName = upY;
        action.altTitle = rawDownX;
        action.altIcon = rawDownY;
        action.altSummary = rawUpX;
        action.altPackageName = rawUpY;
        return action;
    }
}
