package app.support.dialog

import android.app.Dialog
import android.content.Context

/** The base of the app's dialogs: a plain dialog without a title. */
open class BaseDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
    }
}
