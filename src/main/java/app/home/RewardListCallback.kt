/*
 * Reads each entry of a JSON array response, taking its name as a number and its is_can_cash flag.
 */
package app.home

import app.net.api.NamedApiCallback
import org.json.JSONArray

internal class RewardListCallback(requestName: String) : NamedApiCallback(requestName) {
    override fun onSuccess(data: Any) {
        val list = data as? JSONArray ?: return
        if (list.length() > 0) {
            for (i in 0 until list.length()) {
                val disPlay: String? = list.getJSONObject(i).optString("name");
                // A name that is not a whole number makes toInt throw NumberFormatException.
                val num : Int = disPlay!!.toInt();
                var isGet : Int = list.getJSONObject(i).optInt("is_can_cash");
            }
        }
    }
}
