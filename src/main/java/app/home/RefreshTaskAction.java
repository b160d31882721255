package app.home;

import f.Unit;
import f.m.a.Function0;
import f.m.b.Lambda;

public final class RefreshTaskAction extends Lambda implements Function0 {

    public final StepCoinsHandler state;

    @Override
    public Object invoke() {
        // Re-runs the step coin claim for the same fragment, passing false.
        HomeFragment.claimStepCoinsFor(this.state.fragment, false);
        return Unit.INSTANCE;
    }

    public RefreshTaskAction(StepCoinsHandler state) {
        super(0);
        this.state = state;
    }
}
