/*
 * On each animator frame, copies the animated Float to both scale axes of every button that the
 * adapter's buttons collection holds.
 */
package app.reachgoal

import android.animation.ValueAnimator

internal class ButtonScaleListener (private val panel: GoalRecordAdapter) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        for (floatingActionButton in panel.buttons){
            floatingActionButton.scaleX = animation.animatedValue as Float
            floatingActionButton.scaleY = animation.animatedValue as Float
        }
    }

}
