/*
 * Shows a dialog that cannot be cancelled and has a transparent background, telling the user that
 * a coin exchange limit was reached. The texts depend on LimitType, and the confirm button pulses
 * between scale 1.0 and 1.1. onCreate fills the texts, wires the three buttons to
 * ButtonClickListener with codes 0 to 2, and starts the animator, which the dismiss listener
 * cancels. Confirm runs confirmAction before dismissing, so a caller sets it before that button is
 * pressed to react. The dialog's display and each button press are logged to MobclickAgent under
 * an event name built from the type's label.
 */
package app.checkin.ads

import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.config.ConfigManager.INSTANCE as ConfigManager
import app.support.dialog.BaseDialog
import app.support.CoinStats
import com.priroto.walkmoney.R
import com.umeng.analytics.MobclickAgent
import android.widget.TextView

/**
 * @desc: 金币上限提示
 */
class CoinsLimitDialog(context: Context, val limitType: LimitType, val coinAmount: Int) : BaseDialog(context) {

    /**
     * Held in a field so the dismiss listener can cancel the infinite animation; otherwise it
     * would keep updating the button after the dialog closes.
     */
    var scaleAnimator: ValueAnimator? = null

    var confirmAction: (() -> Unit)? = null

    // The views of alert_get_coins_limit that this dialog uses.
    private val titleTextView get() = findViewById<TextView>(R.id.titleTextView)
    /**
     * Each getter runs findViewById on every access, so none may be read before setContentView in
     * onCreate.
     */
    private val descTextView get() = findViewById<TextView>(R.id.descTextView)
    private val confirmButton get() = findViewById<TextView>(R.id.confirmButton)
    private val closeButton get() = findViewById<View>(R.id.closeButton)
    private val giveUpButton get() = findViewById<View>(R.id.giveUpButton)
    private val myCoins get() = findViewById<TextView>(R.id.myCoins)

    /**
     * label goes into the analytics event name; for example, STEPS_LIMIT gives
     * GetStepCoinsLimitAlert.
     */
    enum class LimitType(val label: String) {
        STEPS_LIMIT("Step"),
        RANDOM_COINS_LIMIT("Random")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_get_coins_limit)
        when (limitType) {
            LimitType.STEPS_LIMIT -> {
                titleTextView.text = "步数兑换超过限额"
                descTextView.text = "需要观看视频才能继续兑换"
                confirmButton.text = "看视频兑换${coinAmount}金币"
            }
            LimitType.RANDOM_COINS_LIMIT -> {
                titleTextView.text = "随机金币兑换超过限额"
                // 200 is passed to ConfigManager.getInt as the default for this key.
                val limit = ConfigManager.getInt("random_coins_limit", 200)
                descTextView.text = "当天领取随机金币超过${limit}，需要看视频才能继续兑换"
                confirmButton.text = "看视频继续兑换"
            }
        }

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back presses and outside taps do not close it, so only the three buttons dismiss the
        // dialog.
        setCancelable(false)
        closeButton.setOnClickListener(ButtonClickListener(0, this))
        giveUpButton.setOnClickListener(ButtonClickListener(1, this))
        confirmButton.setOnClickListener(ButtonClickListener(2, this))

        scaleAnimator = ValueAnimator.ofFloat(1f, 1.1f)
        // INFINITE with REVERSE grows the button for 800 ms, then shrinks it for 800 ms, repeating
        // until cancelled.
        scaleAnimator?.repeatCount = ValueAnimator.INFINITE
        scaleAnimator?.repeatMode = ValueAnimator.REVERSE
        scaleAnimator?.duration = 800
        scaleAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                confirmButton.scaleX = animator.animatedValue as Float
                confirmButton.scaleY = animator.animatedValue as Float
            }
        })
        scaleAnimator?.start()

        setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                scaleAnimator?.cancel()
            }
        })

        with(myCoins) {
            // Shows the coins in yuan (coins / CoinStats.rate) to two decimals, e.g. 150 coins at
            // a rate of 300 gives "150=0.50元". A zero rate would make the division Infinity or NaN,
            // so zero coins or a zero rate prints "0" instead.
            text = StringBuilder("我的金币：").append(CoinStats.coins).append('=').run {
                append(if (CoinStats.coins == 0 || CoinStats.rate == 0) "0"
                else String.format("%.2f", CoinStats.coins / CoinStats.rate.toFloat()))
            }.append('元')
        }

        MobclickAgent.onEvent(context, "Get${limitType.label}CoinsLimitAlert", "PageViewed")
    }

    class ButtonClickListener(
            private val which: Int, private val dialog: CoinsLimitDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 0 is close, 1 is give up and 2 is confirm; each one dismisses and logs its own
            // action name, and any other code throws.
            when (which) {
                0 -> {
                    dialog.dismiss()
                    MobclickAgent.onEvent(dialog.context, "Get${dialog.limitType.label}CoinsLimitAlert", "CloseButtonClicked")
                }
                1 -> {
                    dialog.dismiss()
                    MobclickAgent.onEvent(dialog.context, "Get${dialog.limitType.label}CoinsLimitAlert", "GiveUpButtonClicked")
                }
                2 -> {
                    // The callback runs while the dialog is still showing, before dismiss fires
                    // the listener that stops the animation.
                    dialog.confirmAction?.invoke()
                    dialog.dismiss()
                    MobclickAgent.onEvent(dialog.context, "Get${dialog.limitType.label}CoinsLimitAlert", "ConfirmButtonClicked")
                }
                else -> throw NullPointerException()
            }
        }
    }
}
