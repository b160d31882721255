package app.tiger.alert;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ad.express.ExpressAdManager;
import app.config.ConfigManager;
import app.support.dialog.BaseDialog;

import com.priroto.walkerpal.R;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

/**
 * The coins that a doubled prize or an opened box brought, with an express ad under them
 * (TigerCoinAlertAdCallback fills it) from the same placements as ChanceAlertDialog's.
 */
public final class TigerCoinAlertDialog extends BaseDialog {
    public final int coins;

    public TigerCoinAlertDialog(Context context, int coins) {
        super(context);
        this.coins = coins;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.priroto.walkmoney.R.layout.alert_tiger_coins);
        MobclickAgent.onEvent(getContext(), "TigerCoinAlert", "PageViewed");
        ((TextView) findViewById(R.id.getCoinCount)).setText("+" + coins + "金币");
        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // New, middle or old user by the days since the first launch, as ChanceAlertDialog tells them apart
        long age = System.currentTimeMillis() - MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE)
                .getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis());
        String user = age <= ConfigManager.INSTANCE.getInt("new_user_days_count", 7) * 24 * 60 * 60 * 1000L ? "NEW"
                : age <= ConfigManager.INSTANCE.getInt("middle_user_days_count", 14) * 24 * 60 * 60 * 1000L ? "MIDDLE" : "OLD";
        ExpressAdManager.INSTANCE.loadAd2("AD_PLACEMENT_TIGER_" + user, new TigerCoinAlertAdCallback(this), getOwnerActivity());
    }
}
