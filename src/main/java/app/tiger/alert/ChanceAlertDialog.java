/*
 * Dialog that tells the user how many draw chances they received, loads an express ad whose
 * placement depends on how long ago the app was first launched, and keeps its close button locked
 * behind a three-second countdown. onCreate inflates the layout, picks the placement, starts the
 * ad load through ChanceAlertAdCallback, wires the close and dismiss handlers and finally starts
 * countDownTimer. The timer's ticks write the remaining seconds onto the close button, and its
 * finish unlocks the button. Dismissing cancels the timer and reloads the ad field when it is set.
 */
package app.tiger.alert;

import app.ad.express.ExpressAd;
import app.ad.express.ExpressAdManager;
import app.config.ConfigManager;
import app.support.dialog.BaseDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priroto.walkerpal.R;
import com.priroto.walkerpal.WPApplication;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

public final class ChanceAlertDialog extends BaseDialog {
    @Deprecated
    public static final Companion Companion = new Companion();

    /**
     * Number shown in the getChanceCount text; for example, 3 is rendered as "3次抽奖机会".
     */
    public final int chances;
    public ExpressAd ad;

    public ChanceAlertDialog(Context context, int chances) {
        super(context);
        this.chances = chances;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.priroto.walkmoney.R.layout.alert_tiger_get_chance);

        Context context = WPApplication.Companion.getAppContext();
        MobclickAgent.onEvent(context, "TigerChanceAlert", "PageViewed");

        MMKV kv = MMKV.mmkvWithID("WalkerPalInterProcessKV", MMKV.MULTI_PROCESS_MODE);
        // With no stored first-launch time the default is now, so the elapsed time is zero and the
        // user counts as new.
        long firstLaunch = kv.getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis());
        int newUserDays = ConfigManager.INSTANCE.getInt("new_user_days_count", 7);
        int middleUserDays = ConfigManager.INSTANCE.getInt("middle_user_days_count", 14);

        // Classify the user by time since first launch to pick the ad placement.
        String current;
        // Thresholds come from remote config in days, with defaults of 7 and 14. Seven days gives
        // 7*86400*1000 = 604,800,000 ms, so a user whose first launch was 8 days ago falls into
        // MiddleUser and one from 15 days ago into OldUser.
        if (System.currentTimeMillis() - firstLaunch <= newUserDays * 24 * 60 * 60 * 1000L) {
            current = "NewUser";
        } else if (System.currentTimeMillis() - firstLaunch <= middleUserDays * 24 * 60 * 60 * 1000L) {
            current = "MiddleUser";
        } else {
            current = "OldUser";
        }

        String adPlacement;
        switch (current) {
            case "NewUser":
                adPlacement = "AD_PLACEMENT_TIGER_NEW";
                break;
            case "MiddleUser":
                adPlacement = "AD_PLACEMENT_TIGER_MIDDLE";
                break;
            default:
                adPlacement = "AD_PLACEMENT_TIGER_OLD";
                break;
        }

        Context context2 = getContext();
        MobclickAgent.onEvent(context2, "TigerChanceAlert", "AdChance");
        ExpressAdManager.INSTANCE.loadAd2(adPlacement, new ChanceAlertAdCallback(this), getOwnerActivity());

        TextView getChanceCount = (TextView) findViewById(R.id.getChanceCount);
        getChanceCount.setText(new StringBuilder().append(chances).append("次抽奖机会").toString());

        Button closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ChanceAlertDialog.this.dismiss();
            }
        });
        // The close button starts unclickable, and only the countdown's onFinish enables it.
        closeButton.setClickable(false);

        setOnDismissListener(new OnDismissListener() {
            public final void onDismiss(DialogInterface dialogInterface) {
                if (ad != null) {
                    ad.load();
                }
                // Cancelling stops further ticks from touching the close button after the dialog
                // is gone.
                countDownTimer.cancel();
            }
        });

        countDownTimer.start();
    }

    /**
     * Runs for 2999 ms with 100 ms ticks, and each tick shows millisUntilFinished/1000+1, so 2999
     * shows 3, 1500 shows 2 and 400 shows 1.
     */
    public final CountDownTimer countDownTimer = new CountDownTimer(2999L, 100L) {
        @Override
        public void onTick(long millisUntilFinished) {
            Button closeButton = (Button) ChanceAlertDialog.this.findViewById(R.id.closeButton);
            closeButton.setText(String.valueOf(millisUntilFinished / 1000 + 1));
        }

        @Override
        public void onFinish() {
            Button closeButton = (Button) ChanceAlertDialog.this.findViewById(R.id.closeButton);
            closeButton.setText(null);
            closeButton = (Button) ChanceAlertDialog.this.findViewById(R.id.closeButton);
            closeButton.setClickable(true);
            // After the countdown the number is cleared, the button gets the alert_close drawable
            // and becomes clickable, and cancelling with the back key is allowed.
            ChanceAlertDialog.this.findViewById(R.id.closeButton).setBackgroundResource(com.priroto.walkmoney.R.drawable.alert_close);
            ChanceAlertDialog.this.setCancelable(true);
        }
    };

    public static final class Companion {
        private Companion() {
        }
    }
}
