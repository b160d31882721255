package app.home

import android.animation.ValueAnimator
import android.widget.Button
import com.priroto.walkerpal.R

/**
 * Applies each animator frame's value to both scaleX and scaleY of mainButton, so the button
 * pulses evenly.
 */
class MainButtonPulseListener(private val homeFragment: HomeFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // requireView throws once the fragment's view is gone, so the animator must stop along
        // with the view.
        val button = homeFragment.requireView().findViewById<Button>(R.id.mainButton)
        button.scaleX = valueAnimator.animatedValue as Float
        val button1 = homeFragment.requireView().findViewById<Button>(R.id.mainButton)
        button1.scaleY = valueAnimator.animatedValue as Float
    }
}
