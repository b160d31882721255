// Stand-in for the BJX ad SDK's app-wall listener (com.pw.us): the callbacks the SDK's app wall calls.
package com.pw.us;

public interface IAppWallListener {
    void onLoaded(Setting setting);
    void onShowed();
    void onClicked();
    void onReward(int type, int coins);
}
