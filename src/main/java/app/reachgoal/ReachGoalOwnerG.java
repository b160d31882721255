package app.reachgoal;

import com.priroto.walkerpal.modules.goal.ReachGoalActivity;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * The video sign-up of a 3000-step result dialog (a two-argument lambda in
 * ReachGoalActivity.showNextAlert); ReachGoalLambdaG reaches the page through its activity.
 */
public abstract class ReachGoalOwnerG extends Lambda implements Function2 {
    public final ReachGoalActivity activity;

    public ReachGoalOwnerG(ReachGoalActivity activity) {
        super(2);
        this.activity = activity;
    }
}
