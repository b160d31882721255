package unnamed

import android.content.Context
import app.support.ClearTopIntent
import com.priroto.walkerpal.modules.login.LoginPathChooseActivity

/** A login prompt's button: mode 0 opens the login screen, mode 1 (cancel) does nothing. */
class LoginPromptAction(private val mode: Int, private val context: Context) : () -> Unit {
    override fun invoke() {
        if (mode == 0) {
            context.startActivity(
                ClearTopIntent(context, LoginPathChooseActivity::class.java).putExtra("notSplashLogin", true)
            )
        }
    }
}
