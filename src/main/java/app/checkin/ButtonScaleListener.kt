/*
 * Copies the animator's current float onto scaleX and scaleY of every view in the adapter's
 * animatedButtons, so one animator pulses them all together.
 */
package app.checkin

import android.animation.ValueAnimator

class ButtonScaleListener(val buttons: TaskAdapter) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        buttons.animatedButtons.forEach {
            it.scaleX = animation.animatedValue as Float
            it.scaleY = animation.animatedValue as Float
        }
    }
}
