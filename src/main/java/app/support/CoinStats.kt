package app.support

import com.tencent.mmkv.MMKV

/**
 * The login state and the coin figures that the screens share: the token, the user, the coin
 * balance and the exchange rate (coins per yuan).
 */
object CoinStats {
    @JvmField
    var token: String? = null

    @JvmField
    var userInfo: UserInfo? = null

    /** The coin balance. */
    @JvmField
    var coins: Int = 0

    /** Coins per yuan. */
    @JvmField
    var rate: Int = 0

    @JvmStatic
    fun isLoggedIn(): Boolean = !token.isNullOrEmpty()

    @JvmStatic
    fun token(): String = token ?: ""

    /** Forgets the login: the token, the user and the token saved in MMKV. */
    @JvmStatic
    fun clearLogin() {
        token = null
        userInfo = null
        MMKV.defaultMMKV().removeValueForKey("MMKV_KEY_USER_LOGIN_TOKEN")
    }

    @JvmField
    val loginState = LoginState

    object LoginState {
        @JvmStatic
        fun isLoggedIn(): Boolean = CoinStats.isLoggedIn()

        @JvmStatic
        fun token(): String = CoinStats.token()

        @JvmStatic
        fun getToken(): String = CoinStats.token()

        /** What the splash's task request and the race record request send as the user's
         *  Authorization: the login token. */
        @JvmStatic
        fun getUserId(): String = CoinStats.token()
    }
}
