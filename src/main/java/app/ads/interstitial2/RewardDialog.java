/*
 * Non-cancelable reward popup built entirely in code. Callers create it, set an owner activity,
 * call buildContent once to add the view tree, then call show. show refuses to display without a
 * live owner. Tapping the button, or the close icon under the card, dismisses the dialog first and
 * then calls positiveListener or closeListener if one is set.
 */
package app.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priroto.walkerpal.R;

import app.util.DeviceInfo;

public class RewardDialog extends Dialog {
    /**
     * Drawable resource for the amount line's icon; 0 or a negative value keeps the default
     * win_sdk_coin drawable.
     */
    public int coinIconRes;
    /**
     * Both listeners are optional and run only after the dialog has been dismissed.
     */
    public View.OnClickListener closeListener;
    public View.OnClickListener positiveListener;

    /**
     * Back presses and outside taps are disabled, so only the two clickable views close it.
     */
    public RewardDialog(Context context) {
        super(context, R.style.win_sdk_no_dim_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public RewardDialog(Context context, int i) {
        super(context, R.style.win_sdk_no_dim_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.coinIconRes = i;
    }

    @Override
    public void show() {
        // Only show while the owner activity is still alive
        Activity ownerActivity = getOwnerActivity();
        if (ownerActivity == null || ownerActivity.isFinishing()) {
            return;
        }
        super.show();
    }

    /**
     * Adds a 260x252dp card with absolutely positioned children: the title at 30dp, the amount
     * text at 62dp, image i at 84dp and a 168x40dp button at 190dp, plus a close icon 32dp below
     * the card. str is the title, str2 the amount, str3 the button text, i2 the button fill color,
     * and z picks the coin style. Each call appends another view tree through addContentView.
     */
    public void buildContent(String str, String str2, int i, String str3, int i2, boolean z) {
        Context context = getContext();
        FrameLayout frameLayout = new FrameLayout(context);
        TextView textView = new TextView(context);
        textView.setTextSize(22.0f);
        // Style 1 is Typeface.BOLD.
        textView.setTypeface(Typeface.defaultFromStyle(1));
        textView.setTextColor(Color.parseColor("#FD6058"));
        textView.setText(str);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DeviceInfo.dpToPx(context, 30);
        layoutParams.gravity = 1;
        frameLayout.addView(textView, layoutParams);
        TextView textView2 = new TextView(context);
        // Gravity 17 is CENTER.
        textView2.setGravity(17);
        textView2.setText(str2);
        // true gives 16sp bold red text with a coin icon on its left; false gives plain 13sp grey
        // text with no icon.
        if (z) {
            textView2.setTextSize(16.0f);
            textView2.setTextColor(Color.parseColor("#FD6058"));
            textView2.setTypeface(Typeface.defaultFromStyle(1));
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.win_sdk_coin);
            int i3 = this.coinIconRes;
            if (i3 > 0) {
                drawable = ContextCompat.getDrawable(context, i3);
            }
            if (drawable != null) {
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView2.setCompoundDrawables(drawable, null, null, null);
                textView2.setCompoundDrawablePadding(DeviceInfo.dpToPx(context, 2));
            }
        } else {
            textView2.setTextSize(13.0f);
            textView2.setTextColor(Color.parseColor("#A2A6A2"));
        }
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = DeviceInfo.dpToPx(context, 62);
        layoutParams2.gravity = 1;
        frameLayout.addView(textView2, layoutParams2);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(i);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = DeviceInfo.dpToPx(context, 84);
        layoutParams3.gravity = 1;
        frameLayout.addView(imageView, layoutParams3);
        TextView textView3 = new TextView(context);
        textView3.setTextSize(15.0f);
        textView3.setTextColor(Color.parseColor("#FFF1C0"));
        textView3.setText(str3);
        textView3.setGravity(17);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // GradientDrawable clamps the radius to half the shorter side, so 200 turns the 40dp-high
        // button into a pill.
        gradientDrawable.setCornerRadius(200.0f);
        gradientDrawable.setColor(i2);
        textView3.setBackground(gradientDrawable);
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(DeviceInfo.dpToPx(context, 168), DeviceInfo.dpToPx(context, 40));
        // Example: 190dp plus 40dp puts the button's bottom at 230dp, leaving 22dp inside the
        // 252dp card.
        layoutParams4.topMargin = DeviceInfo.dpToPx(context, 190);
        layoutParams4.gravity = 1;
        frameLayout.addView(textView3, layoutParams4);
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so the listener can open
                // another dialog without this one still on screen.
                RewardDialog.this.dismiss();
                if (RewardDialog.this.positiveListener != null) {
                    RewardDialog.this.positiveListener.onClick(view);
                }
            }
        });
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        // Uses GradientDrawable's default top-to-bottom orientation, running from near-white to a
        // pale peach.
        gradientDrawable2.setColors(new int[]{Color.parseColor("#FDFCFA"), Color.parseColor("#FDEBE2")});
        gradientDrawable2.setCornerRadius(DeviceInfo.dpToPx(context, 25));
        frameLayout.setBackground(gradientDrawable2);
        ImageView imageView2 = new ImageView(context);
        imageView2.setImageResource(R.drawable.win_sdk_app_wall_dialog_close);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams5.topMargin = DeviceInfo.dpToPx(context, 32);
        layoutParams5.gravity = 1;
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RewardDialog.this.dismiss();
                if (RewardDialog.this.closeListener != null) {
                    RewardDialog.this.closeListener.onClick(view);
                }
            }
        });
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(DeviceInfo.dpToPx(context, 260), DeviceInfo.dpToPx(context, 252));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.addView(frameLayout, layoutParams6);
        linearLayout.addView(imageView2, layoutParams5);
        addContentView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
