/*
 * Kotlin no-argument lambda that, when invoked, starts the coin draw on the TigerMachineFragment
 * reached through outer.owner.callback.fragment, and returns Unit as Function0 requires.
 */
package app.tiger.ad;

import com.priroto.walkerpal.modules.tigermachine.TigerMachineFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TigerMachineAction extends Lambda implements Function0 {
    public final DrawChanceCallback outer;

    public TigerMachineAction(DrawChanceCallback outer) {
        super(0);
        this.outer = outer;
    }

    @Override
    public Object invoke() {
        TigerMachineFragment.runDrawCoins(outer.owner.callback.fragment);
        return Unit.INSTANCE;
    }
}
