/*
 * Builds a result dialog that shows a converted amount and logs a page view when created;
 * RedPacketGotClickListener handles its two buttons.
 */
package app.checkin.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.CoinStats;
import app.support.dialog.BaseDialog;

import com.priroto.walkmoney.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows amount divided by CoinStats.rate. Its buttons only dismiss, and the continue
 * button also logs.
 */
public final class RedPacketGotDialog extends BaseDialog {
    /**
     * amount is stored as given; it is converted only when onCreate formats it.
     */
    public RedPacketGotDialog(Context context, int amount) {
        super(context);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else {
            this.amount = amount;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_red_packet_got);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background means only the layout's own shapes show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView moneyView = findViewById(com.priroto.walkerpal.R.id.getMoney);
        Intrinsics.checkNotNullExpressionValue(moneyView, "getMoney");
        // The cast to float keeps the fraction. %.1f rounds half up to one decimal in the default
        // locale. For example, amount 2500 with a rate of 10000 shows 0.3, or 0,3 where the locale
        // uses a decimal comma.
        String text = String.format("%.1f", Arrays.copyOf(new Object[]{(float) this.amount / CoinStats.rate}, 1));
        Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
        moneyView.setText(text);
        ((Button) this.findViewById(com.priroto.walkerpal.R.id.confirmButton)).setOnClickListener(new RedPacketGotClickListener(0, this));
        ((ImageView) this.findViewById(com.priroto.walkerpal.R.id.redDialogClose)).setOnClickListener(new RedPacketGotClickListener(1, this));
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // PageViewed is logged once each time onCreate runs.
        MobclickAgent.onEvent(context, "RedPacketGotAlert", "PageViewed");
    }

    public final int amount;
}
