package com.priroto.walkerpal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line ticker: shows the texts of its list in turn, each sliding up in place of the last
 * after it stood still for a while. The list is kept by reference, so its holder may refill it.
 */
public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private float textSize = 14f;
    private int padding;
    private int textColor = 0xFF000000;
    private int stillTime = 3000;
    private List<String> texts = new ArrayList<>();
    private int index = -1;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            if (!texts.isEmpty()) {
                index = (index + 1) % texts.size();
                setText(texts.get(index));
            }
            postDelayed(this, stillTime);
        }
    };

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        style(textView);
        return textView;
    }

    private void style(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
    }

    /** The slide's duration in milliseconds. */
    public void setAnimTime(int millis) {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
        in.setDuration(millis);
        out.setDuration(millis);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** Text size in sp, padding in px, and the colour resource of the text. */
    public void setTextStyle(float size, int padding, int colorRes) {
        this.textSize = size;
        this.padding = padding;
        this.textColor = getResources().getColor(colorRes);
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i));
        }
    }

    /** How long each text stands still, in milliseconds. */
    public void setTextStillTime(int millis) {
        this.stillTime = millis;
    }

    public void setTextList(List<String> texts) {
        this.texts = texts;
        this.index = -1;
    }

    public void startAutoScroll() {
        removeCallbacks(showNext);
        post(showNext);
    }

    public void stopAutoScroll() {
        removeCallbacks(showNext);
    }
}
