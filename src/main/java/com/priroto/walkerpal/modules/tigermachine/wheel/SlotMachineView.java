package com.priroto.walkerpal.modules.tigermachine.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The slot machine's three wheels, each showing one of four symbols (0 to 3). startRoll turns the
 * wheels and stops them, one after another, on the symbols setResult gave; then the scroll
 * listener hears onScrollEnd. The symbols are placeholders: one solid colour each.
 */
public class SlotMachineView extends View {
    public interface OnScrollEndListener {
        void onScrollEnd();
    }

    private static final int SYMBOLS = 4;
    private static final int[] COLORS = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835};
    private static final long ROLL_MILLIS = 3000;

    /** Each wheel's position in symbols; the fraction is the part turned towards the next one. */
    private final float[] positions = new float[3];
    private final int[] results = new int[3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnScrollEndListener listener;
    private ValueAnimator animator;

    public SlotMachineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResult(int first, int second, int third) {
        results[0] = first;
        results[1] = second;
        results[2] = third;
    }

    public void setOnScrollListener(OnScrollEndListener listener) {
        this.listener = listener;
    }

    /** The symbol a wheel shows (or is passing). */
    public int getShownSymbol(int wheel) {
        return (int) positions[wheel] % SYMBOLS;
    }

    /** Each wheel turns whole rounds (one more than the wheel before) and then on to its result. */
    public void startRoll() {
        if (animator != null) {
            animator.cancel();
        }
        final float[] from = new float[3];
        final float[] to = new float[3];
        for (int i = 0; i < 3; i++) {
            from[i] = positions[i] % SYMBOLS;
            to[i] = SYMBOLS * (3 + i) + results[i];
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(ROLL_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int i = 0; i < 3; i++) {
                    // wheel i stops at (i + 1) / 3 of the time, slowing down towards it
                    float left = 1f - Math.min(1f, animation.getAnimatedFraction() * 3f / (i + 1));
                    positions[i] = from[i] + (to[i] - from[i]) * (1f - left * left);
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                for (int i = 0; i < 3; i++) {
                    positions[i] = results[i];
                }
                invalidate();
                if (listener != null) {
                    listener.onScrollEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float column = getWidth() / 3f;
        float height = getHeight();
        float gap = column / 10f;
        for (int i = 0; i < 3; i++) {
            int symbol = (int) positions[i] % SYMBOLS;
            float turned = (positions[i] - (int) positions[i]) * height;
            canvas.save();
            canvas.clipRect(i * column, 0, (i + 1) * column, height);
            // the shown symbol moves up and the next one comes in from below
            paint.setColor(COLORS[symbol]);
            canvas.drawRect(i * column + gap, gap - turned, (i + 1) * column - gap, height - gap - turned, paint);
            paint.setColor(COLORS[(symbol + 1) % SYMBOLS]);
            canvas.drawRect(i * column + gap, height + gap - turned, (i + 1) * column - gap, 2 * height - gap - turned, paint);
            canvas.restore();
        }
    }
}
