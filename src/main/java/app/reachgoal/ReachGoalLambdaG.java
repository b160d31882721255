/*
 * Wraps a sign-up request as a no-argument Kotlin function. Invoking it calls
 * ReachGoalActivity.requestSignUp with the activity from its ReachGoalOwnerG and the two stored
 * ints, in order, then returns Unit.
 */
package app.reachgoal;

import com.priroto.walkerpal.modules.goal.ReachGoalActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReachGoalLambdaG extends Lambda implements Function0 {
    public final ReachGoalOwnerG owner;
    public final int second;
    public final int third;

    @Override
    public Object invoke() {
        ReachGoalActivity.requestSignUp(this.owner.activity, this.second, this.third);
        return Unit.INSTANCE;
    }

    public ReachGoalLambdaG(ReachGoalOwnerG reachGoalOwnerG, int i, int i2) {
        super(0);
        this.owner = reachGoalOwnerG;
        this.second = i;
        this.third = i2;
    }
}
