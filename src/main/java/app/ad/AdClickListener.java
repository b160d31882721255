/*
 * Handles a click on an ad by deciding, from its owning AdController, whether to finish, keep open
 * or close the ad. It reads the click's validity and whether the ad is a video through static
 * AdController methods. Video ads with no click URL get their countdown hidden and their close
 * button shown. Every path then updates the controller's state and reports a dismiss carrying the
 * validity flag, and any failure is logged.
 */
package app.ad;

import common.util.StringUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.util.Logger;
import app.util.StringCodec;

/**
 * Click handler for the ad view. Updates the owning controller and
 * reports the click to its state listener.
 */
public class AdClickListener implements View.OnClickListener {

    public final AdController owner;

    @Override
    public void onClick(View v) {
        try {
            String cid = AdController.TAG;
            Logger.logWarn(cid, StringCodec.decode(""));

            // Computed once, before any state changes, so the branch choice and the dismiss report
            // use the same value.
            final boolean validClick = AdController.isValidClick(owner);
            boolean video = AdController.isVideoAd();
            Context mc = owner.context;

            if (video) {
                if (TextUtils.isEmpty(owner.clickUrl)) {
                    owner.countdownLabel.setVisibility(View.GONE);
                    owner.closeButton.setVisibility(View.VISIBLE);
                }
                // endOnClick takes precedence, so the ad completes whatever the URL or click
                // validity.
                if (owner.endOnClick) {
                    owner.complete();
                } else if (!TextUtils.isEmpty(owner.clickUrl) && validClick) {

                } else {
                    owner.close();
                }
            } else {
                // A non-empty URL with a valid click leaves the ad open; every other case closes
                // it.
                if (!TextUtils.isEmpty(owner.clickUrl) && validClick) {

                } else {
                    owner.close();
                }
            }
            // Reached after every branch, so onDismiss fires even after close or complete, with
            // null params.
            owner.updateState();
            AdController.getStateListener(owner).onDismiss(null, validClick);
        } catch (Throwable e) {
            StringUtils.logThrowable("", new StringBuilder(), e, AdController.TAG);
        }
    }

    public AdClickListener(AdController owner) {
        this.owner = owner;
    }
}
