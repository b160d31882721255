/*
 * Dismiss action for competition result dialogs: when a dialog closes it shows the next queued
 * result, so queued alerts appear one after another. Index 0 is attached to the 3000-step dialog
 * and 1 to the 10000-step dialog, and both behave the same.
 */
package com.priroto.walkerpal.modules.goal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PendingAlertAction extends Lambda implements Function0 {
    public final int index;
    public final Object target;

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: {
                if (((ReachGoalActivity) this.target).pendingResults.size() > 0) {
                    ((ReachGoalActivity) this.target).showNextAlert();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                if (((ReachGoalActivity) this.target).pendingResults.size() > 0) {
                    ((ReachGoalActivity) this.target).showNextAlert();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Any other index throws a NullPointerException.
                throw null;
            }
        }
    }

    public PendingAlertAction(int index, Object target) {
        super(0);
        this.index = index;
        this.target = target;
    }
}
