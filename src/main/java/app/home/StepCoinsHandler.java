package app.home;

/** What the step-coins claim retried after a reward video (RefreshTaskAction) holds on to. */
public final class StepCoinsHandler {
    public final HomeFragment fragment;

    public StepCoinsHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
