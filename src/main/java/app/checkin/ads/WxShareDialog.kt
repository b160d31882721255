/*
 * Shows a dialog that cannot be cancelled, with a close icon and a paste button. Paste copies
 * shareInfo to the clipboard as plain text, opens WeChat through WxAuthHelper.api, calls onCopied
 * and then dismisses. Close only dismisses. Both buttons use ShareClickListener, told apart by the
 * code 0 or 1.
 */
package app.checkin.ads

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import app.support.dialog.BaseDialog
import app.wxlogin.WxAuthHelper
import com.priroto.walkmoney.R
import android.widget.TextView

/**
 * @desc: 复制分享内容并打开微信
 */
class WxShareDialog(context: Context, val shareInfo: String) : BaseDialog(context) {

    /**
     * Runs after the copy and the WeChat launch, before dismiss; if it is null, paste still copies
     * and closes.
     */
    var onCopied: (() -> Unit)? = null

    // The views of alert_wx_share that this dialog uses.
    private val closeImageView get() = findViewById<View>(R.id.closeImageView)
    private val pasteButton get() = findViewById<TextView>(R.id.pasteButton)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_wx_share)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(false)
        closeImageView.setOnClickListener(ShareClickListener(0, this))
        pasteButton.setOnClickListener(ShareClickListener(1, this))

    }

    class ShareClickListener(
            private val which: Int, private val dialog: WxShareDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 0 is the close icon and 1 is the paste button; any other code throws.
            when (which) {
                0 -> {
                    dialog.dismiss()
                }
                1 -> {
                    val clipboard = dialog.context
                            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // InviteContent is only the clip's label; the pasted text is shareInfo.
                    val clip = ClipData.newPlainText("InviteContent", dialog.shareInfo)
                    clipboard.setPrimaryClip(clip)
                    WxAuthHelper.api.openWXApp()
                    dialog.onCopied?.invoke()
                    dialog.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }
}
