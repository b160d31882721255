/*
 * Handles a tap on the open sign-up button of the 3000-step race, where the entry is paid by
 * watching a reward video. The tap only starts loading the ad through
 * ReachGoalActivity.requestVideoAd. The sign-up request for tomorrow's round is wrapped in a
 * callback handed to the ad listener.
 */
package com.priroto.walkerpal.modules.goal;

import android.view.View;

import app.competition.model.CompetitionInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class WatchVideoClickListener implements View.OnClickListener {
    public final Ref.ObjectRef<CompetitionInfo> tomorrowRef;
    public final CompetitionInfoCallback callback;

    public WatchVideoClickListener(Ref.ObjectRef<CompetitionInfo> tomorrowRef, CompetitionInfoCallback callback) {
        this.tomorrowRef = tomorrowRef;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Signs up for the next round once the reward video has been watched.
        final class SignUpAfterVideo extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                WatchVideoClickListener listener = WatchVideoClickListener.this;
                ReachGoalActivity activity = listener.callback.outer;
                // The competition id and race type are read when the callback runs, not at tap
                // time.
                ReachGoalActivity.requestSignUp(activity, listener.tomorrowRef.element.competitionId, activity.activityType);
                return Unit.INSTANCE;
            }

            public SignUpAfterVideo() {
                super(0);
            }
        }
        // The sign-up request runs only when the ad listener invokes this callback.
        ReachGoalActivity.requestVideoAd(callback.outer, new SignUpAfterVideo(), "racepage");
    }
}
