package app.reachgoal;

import com.priroto.walkerpal.modules.goal.ReachGoalActivity;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * The coin-fee confirmation of a 10000-step result dialog (a two-argument lambda in
 * ReachGoalActivity.showNextAlert); ReachGoalLambdaF reaches the page through its activity.
 */
public abstract class ReachGoalOwnerF extends Lambda implements Function2 {
    public final ReachGoalActivity activity;

    public ReachGoalOwnerF(ReachGoalActivity activity) {
        super(2);
        this.activity = activity;
    }
}
