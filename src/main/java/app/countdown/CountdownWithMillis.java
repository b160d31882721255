/*
 * Shows a countdown as a prefix followed by hours, minutes, seconds and milliseconds in a
 * TextView, rewriting the whole text on each tick of the timer base class.
 */
package app.countdown;

import android.os.CountDownTimer;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import java.text.DecimalFormat;

public final class CountdownWithMillis extends CountDownTimer {

    public final TextView textView;
    public final String prefix;

    /**
     * A null textView or prefixStr fails here with the Kotlin runtime's null-parameter exception.
     */
    public CountdownWithMillis(long millisInFuture, long countDownInterval, TextView textView, String prefixStr) {
        super(millisInFuture, countDownInterval);
        if (textView == null) {
            Intrinsics.checkNotNullParameter(textView, "textView");
            throw null;
        }
        if (prefixStr == null) {
            Intrinsics.checkNotNullParameter(prefixStr, "prefixStr");
            throw null;
        }

        this.textView = textView;
        this.prefix = prefixStr;
    }


    /**
     * Nothing is written when the timer finishes, so the text keeps whatever the last tick wrote.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void onTick(long millisUntilFinished) {
        DecimalFormat dft = new DecimalFormat("00");
        DecimalFormat msecDft = new DecimalFormat("000");

        // For 3,723,456 ms the parts are 456 ms, 3 s, 2 min and 1 h, shown as "01:02:03:456"; the
        // milliseconds are padded to three digits, so 7 shows as "007".
        long msec = millisUntilFinished % 1000;
        long second = millisUntilFinished % (1000 * 60) / 1000;
        long min = millisUntilFinished % (1000 * 60 * 60) / (1000 * 60);
        long hour = millisUntilFinished / (1000 * 60 * 60);
        textView.setText(prefix + dft.format(hour) + ":" + dft.format(min) + ":" + dft.format(second) + ":" + msecDft.format(msec));
    }
}
