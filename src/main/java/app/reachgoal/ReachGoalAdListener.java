/*
 * Handles the express ad on the reach-goal screen. On load it clears adContainer and shows the ad
 * there with a listener that logs clicks and closes to analytics. A failure at load or at show
 * time hides the outer container and logs which kind of failure it was under the ReachGoalAd
 * event. All view lookups go through the activity's findViewCached.
 */
package app.reachgoal;

import app.ad.express.AdInteractionListener;
import app.ad.express.AdLoadListener;
import app.ad.express.ExpressAd;

import android.view.View;
import android.widget.FrameLayout;

import com.priroto.walkerpal.R;
import com.priroto.walkerpal.modules.goal.ReachGoalActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class ReachGoalAdListener implements AdLoadListener {
    public final ReachGoalActivity activity;

    @Override
    public void onAdFailed(String adPlacement, String message) {
        if (adPlacement == null) {
            Intrinsics.checkNotNullParameter(adPlacement, "adPlacement");
            throw null;
        } else if (message != null) {
            FrameLayout frameLayout = (FrameLayout) this.activity.findViewCached(R.id.container);
            Intrinsics.checkNotNullExpressionValue(frameLayout, "container");
            // The ad area takes no layout space after a no-fill failure.
            frameLayout.setVisibility(View.GONE);
            ReachGoalActivity reachGoalActivity = this.activity;
            if (reachGoalActivity != null) {
                MobclickAgent.onEvent(reachGoalActivity, "ReachGoalAd", "AdFailed_NoFill");
                if ("message onFailed " + message == null) {
                    Intrinsics.throwNpe("message");
                    throw null;
                }
                return;
            }
            Intrinsics.throwNpe("context");
            throw null;
        } else {
            Intrinsics.throwNpe("message");
            throw null;
        }
    }

    @Override
    public void onAdLoaded(ExpressAd expressAd) {
        if (expressAd != null) {
            ((FrameLayout) this.activity.findViewCached(R.id.adContainer)).removeAllViews();
            FrameLayout frameLayout = (FrameLayout) this.activity.findViewCached(R.id.adContainer);
            Intrinsics.checkNotNullExpressionValue(frameLayout, "adContainer");
            // show2 receives the cleared container, the interaction listener and the activity.
            expressAd.show2(frameLayout, new AdInteractionListener() {
                @Override
                public void onAdError(String message) {
                    if (message == null) {
                        Intrinsics.checkNotNullParameter(message, "message");
                        throw null;
                    }
                    FrameLayout container = (FrameLayout) ReachGoalAdListener.this.activity.findViewCached(R.id.container);
                    Intrinsics.checkNotNullExpressionValue(container, "container");
                    // A show-time failure hides the same outer container as a load failure. It
                    // logs AdFailed_ShowFail so the two cases can be told apart.
                    container.setVisibility(View.GONE);
                    if ("messageon AdFailed: " + message == null) {
                        Intrinsics.throwNpe("message");
                        throw null;
                    }
                    ReachGoalActivity reachGoalActivity = ReachGoalAdListener.this.activity;
                    if (reachGoalActivity == null) {
                        Intrinsics.checkNotNullParameter(reachGoalActivity, "context");
                        throw null;
                    }
                    MobclickAgent.onEvent(reachGoalActivity, "ReachGoalAd", "AdFailed_ShowFail");
                }

                @Override
                public void onAdClicked() {
                    ReachGoalActivity reachGoalActivity = ReachGoalAdListener.this.activity;
                    if (reachGoalActivity == null) {
                        Intrinsics.checkNotNullParameter(reachGoalActivity, "context");
                        throw null;
                    }
                    MobclickAgent.onEvent(reachGoalActivity, "ReachGoalAd", "AdClicked");
                }

                @Override
                public void onAdClosed() {
                    ReachGoalActivity reachGoalActivity = ReachGoalAdListener.this.activity;
                    if (reachGoalActivity == null) {
                        Intrinsics.checkNotNullParameter(reachGoalActivity, "context");
                        throw null;
                    }
                    MobclickAgent.onEvent(reachGoalActivity, "ReachGoalAd", "AdViewed");
                }
            }, this.activity);
            return;
        }
        Intrinsics.throwNpe("ad");
        throw null;
    }

    /**
     * Every view lookup and analytics event goes through this activity.
     */
    public ReachGoalAdListener(ReachGoalActivity reachGoalActivity) {
        this.activity = reachGoalActivity;
    }
}
