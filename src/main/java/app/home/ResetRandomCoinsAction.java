/*
 * Zero-argument callback that clears today's random-coin count and last-claim time in MMKV, then
 * claims random coins again through the handler's fragment.
 */
package app.home;

import com.tencent.mmkv.MMKV;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResetRandomCoinsAction extends Lambda implements Function0 {

    public final RandomCoinsHandler state;

    @Override
    public Object invoke() {
        // Both keys are written before claimRandomCoins runs, so the claim starts from zeroed
        // storage values.
        MMKV.defaultMMKV().putInt("MMKV_TODAY_GOT_RANDOM_COINS", 0);
        MMKV.defaultMMKV().putLong("MMKV_LAST_GOT_RANDOM_COINS_TIME", 0L);
        RandomCoinsHandler state = this.state;
        state.fragment.claimRandomCoins(state.view, state.checkInfo, false);
        return Unit.INSTANCE;
    }

    public ResetRandomCoinsAction(RandomCoinsHandler state) {
        super(0);
        this.state = state;
    }
}
