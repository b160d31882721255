package com.priroto.walkerpal.modules.luckydraw.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line text that rolls sideways without end while rolling is on. */
public class RollPlayTextView extends TextView {
    public RollPlayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** A marquee runs while its view is selected. */
    public void startRolling() {
        setSelected(true);
    }

    public void stopRolling() {
        setSelected(false);
    }
}
