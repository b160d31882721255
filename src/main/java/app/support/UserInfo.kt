package app.support

import com.google.gson.annotations.SerializedName

/** The logged-in user, as the server's self-info reply gives it. */
class UserInfo {
    @JvmField
    var id: String? = null

    @JvmField
    var name: String? = null

    @JvmField
    var avatar: String? = null

    @JvmField
    @SerializedName("invite_code")
    var inviteCode: String? = null
}
