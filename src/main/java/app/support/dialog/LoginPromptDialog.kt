package app.support.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.priroto.walkmoney.R

/**
 * A prompt with a message, a confirm and a cancel button; confirm runs [onConfirm], cancel runs
 * [onCancel], and either closes the prompt, unless [onConfirm] disabled the confirm button.
 */
open class LoginPromptDialog(
    context: Context,
    private val message: String,
    private val confirmText: String,
    private val cancelText: String?
) : BaseDialog(context) {

    @JvmField
    var onConfirm: (() -> Unit)? = null

    @JvmField
    var onCancel: (() -> Unit)? = null

    /** The confirm button, for an action that changes it. */
    @JvmField
    var button: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_login_prompt)
        setCancelable(false)
        findViewById<TextView>(R.id.tvContent).text = message
        val confirm = findViewById<Button>(R.id.confirmButton)
        button = confirm
        confirm.text = confirmText
        confirm.setOnClickListener {
            onConfirm?.invoke()
            if (confirm.isEnabled) dismiss()
        }
        val cancel = findViewById<Button>(R.id.cancelBtn)
        if (cancelText == null) {
            cancel.visibility = View.GONE
        } else {
            cancel.text = cancelText
        }
        cancel.setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }
    }
}
