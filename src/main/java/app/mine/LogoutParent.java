package app.mine;

import app.net.api.MacAddressProvider;
import app.support.CardClickListener;
import app.support.CoinStats;

import com.priroto.walkerpal.modules.me.PersonalCenterActivity;
import com.tencent.mmkv.MMKV;

/**
 * The personal center's row clicks: the trailing row logs out. The server is told (user/destroy,
 * LogoutCallback shows its answer) and the saved log-in is cleared, then the screen closes.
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
        CoinStats.token = null;
        CoinStats.userInfo = null;
        MMKV.defaultMMKV().removeValueForKey("MMKV_KEY_USER_LOGIN_TOKEN");
        outer.finish();
    }
}
