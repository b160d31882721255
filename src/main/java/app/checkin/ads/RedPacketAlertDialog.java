/*
 * Shows a non-cancelable red-packet alert whose confirm button pulses, scaling up to 1.2 and back
 * once per second. onCreate builds the layout, wires both buttons to RedPacketAlertClickListener,
 * starts the animation and logs a page view. onStop cancels the animation and onStart restarts it,
 * so it runs only while the dialog is visible. The caller sets callback, which receives true when
 * the user confirms.
 */
package app.checkin.ads;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.support.dialog.BaseDialog;

import com.priroto.walkmoney.R;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RedPacketAlertDialog extends BaseDialog {

    /**
     * Both scale animators target the confirm button and are combined in animatorSet; all three
     * are assigned in onCreate and are null before it runs.
     */
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;
    public AnimatorSet animatorSet;

    /**
     * The context is null-checked only after super(context) has already received it.
     */
    public RedPacketAlertDialog(Context context) {
        super(context);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_red_packet);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own drawing show around the
            // content.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Back presses and outside touches cannot close the dialog, so the confirm and close
        // buttons are the only ways out.
        setCancelable(false);
        ((ImageView) findViewById(com.priroto.walkerpal.R.id.confirmButton)).setOnClickListener(new RedPacketAlertClickListener(0, this));
        // Keyframes 1.0, 1.2, 1.0 make each cycle end at its starting size, so a restart does not
        // jump.
        scaleXAnimator = ObjectAnimator.ofFloat((ImageView) findViewById(com.priroto.walkerpal.R.id.confirmButton), "scaleX", new float[]{1.0f, 1.2f, 1.0f});
        Intrinsics.checkNotNullExpressionValue(scaleXAnimator, "ObjectAnimator.ofFloat(c…, \"scaleX\", 1f, 1.2f, 1f)");
        scaleYAnimator = ObjectAnimator.ofFloat((ImageView) findViewById(com.priroto.walkerpal.R.id.confirmButton), "scaleY", new float[]{1.0f, 1.2f, 1.0f});
        Intrinsics.checkNotNullExpressionValue(scaleYAnimator, "ObjectAnimator.ofFloat(c…, \"scaleY\", 1f, 1.2f, 1f)");
        ObjectAnimator objectAnimator = scaleXAnimator;
        if (objectAnimator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("animTabScaleX");
            throw null;
        } else {
            // Each cycle starts again from 1.0 and repeats until stopped.
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator objectAnimator2 = scaleXAnimator;
            if (objectAnimator2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("animTabScaleX");
                throw null;
            } else {
                objectAnimator2.setRepeatMode(ValueAnimator.RESTART);
                ObjectAnimator objectAnimator3 = scaleYAnimator;
                if (objectAnimator3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("animTabScaleY");
                    throw null;
                } else {
                    objectAnimator3.setRepeatCount(ValueAnimator.INFINITE);
                    ObjectAnimator objectAnimator4 = scaleYAnimator;
                    if (objectAnimator4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("animTabScaleY");
                        throw null;
                    } else {
                        objectAnimator4.setRepeatMode(ValueAnimator.RESTART);
                        // The set is stored in a field so that onStart and onStop can control it
                        // after onCreate returns.
                        AnimatorSet animatorSet = new AnimatorSet();
                        this.animatorSet = animatorSet;
                        Animator[] animatorArray = new Animator[2];
                        ObjectAnimator objectAnimator5 = scaleXAnimator;
                        if (objectAnimator5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("animTabScaleX");
                            throw null;
                        } else {
                            animatorArray[0] = (Animator) objectAnimator5;
                            ObjectAnimator objectAnimator6 = scaleYAnimator;
                            if (objectAnimator6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("animTabScaleY");
                                throw null;
                            } else {
                                animatorArray[1] = (Animator) objectAnimator6;
                                animatorSet.playTogether(animatorArray);
                                // The set's duration is applied to each child, so X and Y each run
                                // one 1000 ms pulse per cycle, in step.
                                animatorSet.setDuration(1000L);
                                animatorSet.setInterpolator(new LinearInterpolator());
                                animatorSet.start();
                                Context context = getContext();
                                Intrinsics.checkNotNullExpressionValue(context, "context");
                                // PageViewed is logged each time onCreate runs.
                                MobclickAgent.onEvent(context, "RedPacketAlert", "PageViewed");
                                ((ImageView) findViewById(com.priroto.walkerpal.R.id.redDialogClose)).setOnClickListener(new RedPacketAlertClickListener(1, this));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On first show onCreate has already started the set, so isStarted is true and nothing
        // restarts. After onStop has cancelled it, isStarted is false and the pulse resumes.
        if (animatorSet != null && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    public void onStop() {
        if (animatorSet != null) {
            // Cancelling stops the infinite repeats while the dialog is not visible.
            animatorSet.cancel();
        }
        super.onStop();
    }

    /**
     * Null unless assigned from outside; the confirm handler invokes it with true.
     */
    public Function1<? super Boolean, Unit> callback;
}
