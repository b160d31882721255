package app.mine;

import app.net.api.MacAddressProvider;
import app.support.CardClickListener;
import app.support.CoinStats;

import com.priroto.walkerpal.modules.me.PersonalCenterActivity;

/**
 * The personal center's row clicks: the trailing row closes the account. The server destroys it
 * (user/destroy, LogoutCallback shows its answer) and the saved log-in is cleared, then the screen
 * closes.
 */
public final class LogoutParent implements CardClickListener {
    private final PersonalCenterActivity outer;

    public LogoutParent(PersonalCenterActivity outer) {
        this.outer = outer;
    }

    public PersonalCenterActivity getOuter() {
        return outer;
    }

    @Override
    public void onItemClick(int position) {
        if (position != outer.rows.size()) {
            return;
        }
        outer.api.destroyUser(CoinStats.token(), MacAddressProvider.INSTANCE.getMacAddress())
                .enqueue(new LogoutCallback(this, "destroyUser"));
        CoinStats.clearLogin();
        outer.finish();
    }
}
