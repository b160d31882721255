/*
 * Zero-argument callback that asks the handler's fragment to claim step coins again, passing
 * false.
 */
package app.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshTaskAction extends Lambda implements Function0 {

    public final StepCoinsHandler state;

    @Override
    public Object invoke() {
        this.state.fragment.claimStepCoins(false);
        return Unit.INSTANCE;
    }

    public RefreshTaskAction(StepCoinsHandler state) {
        super(0);
        this.state = state;
    }
}
