/*
 * Builds a fixed ad banner in code, with no XML layout. An icon sits at the left and a rounded
 * gradient button is pinned right and vertically centred. A title and a one-line description sit
 * stacked between the icon and the button, and a small image is pinned to the bottom-right corner.
 * All offsets come from a 16dp base padding, and the banner requests full width and 80dp height
 * for itself. Each child is exposed both as a public field and through a getter, and both return
 * the same instance.
 */
package app.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pw.view.SquareImageView;

import com.priroto.walkerpal.R;
import app.util.DeviceInfo;

public class AdBannerView extends RelativeLayout {

    public SquareImageView iconView;
    public TextView positiveBtn;
    public TextView titleView;
    public TextView titleView2;
    public ImageView adChoisePic;

    public AdBannerView(Context context) {
        super(context, null, 0);

        // Base spacing unit in pixels; every margin below is this value or a fraction of it.
        int pad = DeviceInfo.dpToPx(context, 16);

        iconView = new SquareImageView(context);
        // The ids set on the icon, button and title are what the RIGHT_OF, LEFT_OF and BELOW rules
        // below resolve against, so each setId must come before the matching getId call in those
        // rules.
        iconView.setId(R.id.win_sdk_banner_layout_icon_id);
        iconView.setBackgroundColor(Color.TRANSPARENT);
        // The icon gets margins on the top, left and bottom only, so the title and description
        // supply their own left gap through their leftMargin.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.topMargin = pad;
        lp.leftMargin = pad;
        lp.bottomMargin = pad;
        this.addView(iconView, lp);

        positiveBtn = new TextView(context);
        positiveBtn.setId(R.id.win_sdk_banner_layout_button_id);
        positiveBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        positiveBtn.setTextColor(Color.parseColor(""));
        positiveBtn.setGravity(Gravity.CENTER);
        positiveBtn.setText("");
        GradientDrawable gd = new GradientDrawable();
        // The large corner radius rounds the button ends into a pill for any normal button height.
        gd.setCornerRadius(100);
        gd.setColors(new int[]{Color.parseColor(""),Color.parseColor("")});
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        positiveBtn.setBackground(gd);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp2.rightMargin = pad;
        // The title and description both use LEFT_OF on this button, so their width ends where the
        // button begins.
        lp2.addRule(ALIGN_PARENT_RIGHT);
        lp2.addRule(CENTER_VERTICAL);
        this.addView(positiveBtn, lp2);

        titleView = new TextView(context);
        titleView.setId(R.id.win_sdk_banner_layout_title_id);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor(""));
        titleView.setText("app");
        LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp3.leftMargin = pad;
        // The title's top offset is a separate 18dp, not derived from pad.
        lp3.topMargin = DeviceInfo.dpToPx(context,18);
        lp3.addRule(RIGHT_OF, iconView.getId());
        lp3.addRule(LEFT_OF, positiveBtn.getId());
        this.addView(titleView, lp3);

        titleView2 = new TextView(context);
        titleView2.setId(R.id.win_sdk_banner_layout_desc_id);
        titleView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView2.setTextColor(Color.parseColor(""));
        titleView2.setEllipsize(TextUtils.TruncateAt.END);
        // One line with an end ellipsis stops long descriptions from wrapping and overflowing the
        // 80dp banner.
        titleView2.setMaxLines(1);
        titleView2.setText("~~~");
        LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp4.leftMargin = pad;
        lp4.rightMargin = pad/2;
        lp4.topMargin = pad/2;
        lp4.addRule(BELOW, titleView.getId());
        lp4.addRule(LEFT_OF, positiveBtn.getId());
        lp4.addRule(RIGHT_OF, iconView.getId());
        this.addView(titleView2, lp4);

        adChoisePic = new ImageView(context);
        // Integer maths: at pad = 48px, picSize = 36px, the bottom margin is 18px and the right
        // margin is 24px.
        int picSize = pad*3/4;
        LayoutParams lp6 = new LayoutParams(picSize
                , picSize);
        lp6.addRule(ALIGN_PARENT_BOTTOM);
        lp6.addRule(ALIGN_PARENT_RIGHT);
        lp6.rightMargin = pad/2;
        lp6.bottomMargin = picSize/2;
        this.addView(adChoisePic, lp6);

        // These are the banner's own layout params; a parent that adds the view with its own
        // params replaces them.
        LayoutParams lp5 = new LayoutParams(LayoutParams.MATCH_PARENT,
                DeviceInfo.dpToPx(context,80));
        this.setLayoutParams(lp5);
        this.setBackgroundColor(Color.parseColor(""));
    }

    public ImageView getAdChoiceView() {
        return adChoisePic;
    }

    public SquareImageView getIconView() {
        return iconView;
    }

    public TextView getButtonView() {
        return positiveBtn;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDescView() {
        return titleView2;
    }
}
