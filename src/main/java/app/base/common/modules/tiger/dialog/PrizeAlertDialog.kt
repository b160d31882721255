package app.base.common.modules.tiger.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.support.dialog.BaseDialog
import com.priroto.walkmoney.R

/**
 * The slot machine's prize: the coins a draw won, level 1 being the first prize. With isDouble 1
 * it offers to double them: that button closes the dialog and runs [onClose] (the caller's video,
 * then the doubling); the close button only closes it.
 */
class PrizeAlertDialog(activity: Activity, private val level: Int, private val coin: Int, private val isDouble: Int) : BaseDialog(activity) {

    var onClose: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_tiger_prize)
        findViewById<TextView>(R.id.getCoinTitle).text = if (level == 1) "幸运大奖" else "恭喜中奖"
        findViewById<TextView>(R.id.getCoinCount).text = "+" + coin + "金币"
        val doubleButton = findViewById<Button>(R.id.doubleCoinButton)
        doubleButton.visibility = if (isDouble == 1) View.VISIBLE else View.GONE
        doubleButton.setOnClickListener {
            dismiss()
            onClose()
        }
        findViewById<Button>(R.id.closeButton).setOnClickListener { dismiss() }
    }
}
