// Stand-in for the BJX ad SDK's splash listener (com.pw.us): the callbacks the SDK's splash code calls.
package com.pw.us;

public interface ISplashAdListener {
    void onLoaded(Object ad, Setting setting);
    void onShowed();
    void onClicked();
}
