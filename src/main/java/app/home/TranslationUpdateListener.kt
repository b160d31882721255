/*
 * Moves the given TextView vertically to each animator frame value; with a null view, every update
 * does nothing.
 */
package app.home

import android.animation.ValueAnimator
import android.widget.TextView

class TranslationUpdateListener(private val view: TextView?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        view?.setTranslationY(valueAnimator.animatedValue as Float)
    }
}
