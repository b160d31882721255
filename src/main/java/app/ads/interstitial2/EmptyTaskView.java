/*
 * Placeholder view for an app wall with no tasks: an empty-state image above a grey hint, stacked
 * vertically and centered in the frame. The hint says there are no tasks yet and suggests earning
 * coins in other task scenes.
 */
package app.ads.interstitial2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroto.walkerpal.R;
import app.util.DeviceInfo;

public class EmptyTaskView extends FrameLayout {
    public EmptyTaskView(Context context) {
        super(context, null, 0);
        LinearLayout linearLayout = new LinearLayout(context);
        // Orientation 1 is LinearLayout.VERTICAL, so the text sits below the image.
        linearLayout.setOrientation(1);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.win_sdk_empty);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gravity 1 is CENTER_HORIZONTAL, which centers each child within the column.
        layoutParams.gravity = 1;
        linearLayout.addView(imageView, layoutParams);
        TextView textView = new TextView(context);
        textView.setTextSize(15.0f);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setText("当前暂无任务，建议先前往其他任务场景赚取金币");
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = DeviceInfo.dpToPx(context, 11);
        layoutParams2.gravity = 1;
        linearLayout.addView(textView, layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER;
        // The bottom margin lifts the centered block about 20dp above the true center.
        layoutParams3.bottomMargin = DeviceInfo.dpToPx(context, 20);
        addView(linearLayout, layoutParams3);
    }
}
