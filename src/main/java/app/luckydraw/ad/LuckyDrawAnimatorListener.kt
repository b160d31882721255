/*
 * Scales joinButtonGroup in LuckyDrawFragment on every animation frame, applying the animator's
 * value, which must be a Float, to both scaleX and scaleY; nothing happens once the fragment has
 * no view.
 */
package app.luckydraw.ad

import android.animation.ValueAnimator
import android.widget.RelativeLayout
import com.priroto.walkerpal.R
import com.priroto.walkerpal.modules.luckydraw.LuckyDrawFragment

/**
 * 更新动画
 */
class LuckyDrawAnimatorListener(private val fragment: LuckyDrawFragment) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        fragment.view?.findViewById<RelativeLayout>(R.id.joinButtonGroup)?.apply {
            val value = animation.animatedValue as Float
            scaleX = value
            scaleY = value
        }
    }
}
