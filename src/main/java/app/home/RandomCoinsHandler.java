package app.home;

import android.view.View;

/** What the random-coins claim retried after a reward video (ResetRandomCoinsAction) holds on to. */
public final class RandomCoinsHandler {
    public final HomeFragment fragment;
    public final View view;
    public final HomeFragment.RandomCoins checkInfo;

    public RandomCoinsHandler(HomeFragment fragment, View view, HomeFragment.RandomCoins checkInfo) {
        this.fragment = fragment;
        this.view = view;
        this.checkInfo = checkInfo;
    }
}
