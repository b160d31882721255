/*
 * Shows a non-cancelable dialog whose text views are filled from the values given to the
 * constructor: a title built from day and type, today's date, start and end times, and a lottery
 * text. The constructor only stores the values. onCreate inflates the layout, formats the values
 * and fills the views. The confirm button gets an ApplySuccessClickListener with position 0 and
 * the close image gets one with position 1, and both of these only dismiss.
 */
package app.competition.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroto.walkerpal.R.id;
import com.priroto.walkmoney.R;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;

import common.util.StringUtils;
import app.support.dialog.BaseDialog;

public final class ApplySuccessDialog extends BaseDialog
{
    public final String day;
    /**
     * Selects the title suffix: 1 and 2 append texts naming 3000 and 10000 steps, and any other
     * value leaves the title view as the layout set it.
     */
    public final int type;
    /**
     * Given in seconds rather than milliseconds: onCreate multiplies startTime and endTime by 1000
     * before building a Date.
     */
    public final long startTime;
    public final long endTime;
    public final String lotteryTime;
    
    public ApplySuccessDialog (Context context, String day, int type, long startTime, long endTime, String lotteryTime)
    {
        super(context);
        // Only day and lotteryTime are checked. A null value throws from checkNotNullParameter
        // before any field is assigned.
        if (day == null)
        {
            Intrinsics.checkNotNullParameter(day, "day");
            throw null;
        }
        else if (lotteryTime == null)
        {
            Intrinsics.checkNotNullParameter(lotteryTime, "lotteryTime");
            throw null;
        }
        else
        {
            this.day = day;
            this.type = type;
            this.startTime = startTime;
            this.endTime = endTime;
            this.lotteryTime = lotteryTime;
        }
    }
    
    @Override
    public void onCreate (Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.alert_competition_apply_success);
        Window window = this.getWindow();
        if (window != null)
        {
            // Replaces the default dialog background with a transparent one, so only the inflated
            // layout draws.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        
        // The back key and touches outside the dialog do not close it, so the two click listeners
        // set at the end of onCreate are the only exits the dialog offers.
        this.setCancelable(false);
        TextView titleText;
        StringBuilder builder;
        String tail;
        switch (this.type)
        {
            case 1:
                titleText = (TextView) this.findViewById(id.titleDay);
                // The title is whatever checkedBuilder starts with, followed by day and the
                // suffix. For example, day "12" with type 1 appends "12" and then the 3000-step
                // text.
                builder = StringUtils.checkedBuilder(titleText, "titleDay");
                builder.append(this.day);
                tail = "期3000步达标赛";
                titleText.setText(builder.append(tail).toString());
                break;
            case 2:
                titleText = (TextView) this.findViewById(id.titleDay);
                builder = StringUtils.checkedBuilder(titleText, "titleDay");
                builder.append(this.day);
                tail = "期10000步达标赛";
                titleText.setText(builder.append(tail).toString());
                break;
            default:
                break;
        }
        
        TextView todayText = (TextView) this.findViewById(id.signUpTodayDesc);
        Intrinsics.checkNotNullExpressionValue(todayText, "signUpTodayDesc");
        // Uses the device clock with SimpleDateFormat's default locale and time zone, not
        // startTime.
        Date date = new Date(System.currentTimeMillis());
        String todayDate = (new SimpleDateFormat("MM月dd日")).format(date);
        todayText.setText((CharSequence) (todayDate + "(今天)"));
        TextView beginText = (TextView) this.findViewById(id.signUpBeginDesc);
        Intrinsics.checkNotNullExpressionValue(beginText, "signUpBeginDesc");
        // Converts seconds to milliseconds since the epoch. For example, 3600 becomes 3600000.
        Date beginDate = new Date(this.startTime * (long) 1000);
        String beginFormatted = (new SimpleDateFormat("MM月dd日(HH:mm)")).format(beginDate);
        Intrinsics.checkNotNullExpressionValue(beginFormatted, "format.format(date)");
        beginText.setText((CharSequence) beginFormatted);
        TextView endText = (TextView) this.findViewById(id.signUpEndDesc);
        Intrinsics.checkNotNullExpressionValue(endText, "signUpEndDesc");
        Date endDate = new Date(this.endTime * (long) 1000);
        String endFormatted = (new SimpleDateFormat("MM月dd日(HH:mm)")).format(endDate);
        Intrinsics.checkNotNullExpressionValue(endFormatted, "format.format(date)");
        endText.setText((CharSequence) endFormatted);
        TextView lotteryText = (TextView) this.findViewById(id.lotteryDesc);
        Intrinsics.checkNotNullExpressionValue(lotteryText, "lotteryDesc");
        // Shown verbatim, with no date formatting, unlike the two time fields above.
        lotteryText.setText((CharSequence) this.lotteryTime);
        ((TextView) this.findViewById(id.successEnsureBtn)).setOnClickListener((android.view.View.OnClickListener) (new ApplySuccessClickListener(0, this)));
        ((ImageView) this.findViewById(id.closeImageView)).setOnClickListener((android.view.View.OnClickListener) (new ApplySuccessClickListener(1, this)));
    }
}
