/*
 * Turns an encrypted server response into wall settings. It decrypts the response, parses it as
 * JSON and checks for a status of 200 in a nested object. It then parses a second JSON document
 * held in a string field and reads counts and display texts from the first element of a config
 * array. Nothing is thrown to the caller, and failures leave the defaults in place.
 */
package app.ads.interstitial2;

import app.util.EncryptionHelper;
import app.util.Logger;
import app.util.StringCodec;

import common.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务端下发的应用墙配置，解密后解析出数量与各处文案
 *
 */
public class WallConfig {

    public int code;
    public int total;
    public int rewardCount;
    public String actionText;
    public String bannerTitle;
    public String headerText;
    public String likeText;
    public String tipText;
    public String hotText;
    /**
     * These defaults hold only when parsing stops before the config array. Once the array is
     * reached, a missing key yields 10, so pageSize changes from 5 to 10.
     */
    public int pageSize = 5;
    public int maxItems = 10;
    public int minItems = 10;
    public int timeout = 10;

    public WallConfig(String response) {
        try {
            // Null or empty input is logged and leaves every field at its default.
            if (response == null || "".equals(response)) {
                Logger.logWarn("", "");
                return;
            }

            String jsonString = EncryptionHelper.getInstance().decrypt(response);
            JSONObject json = new JSONObject(jsonString);
            JSONObject metaJson = json.optJSONObject(StringCodec.decode(""));
            if (metaJson.optInt(StringCodec.decode("")) == 200) {
                String dataString = json.optString(StringCodec.decode(""));
                JSONObject dataJson = new JSONObject(dataString);
                JSONObject responseJson = dataJson.optJSONObject("");
                if (responseJson != null) {
                    code = responseJson.optInt(StringCodec.decode(""), 0);
                    total = responseJson.optInt(StringCodec.decode(""), 0);
                    JSONArray configArray = responseJson.optJSONArray(StringCodec.decode(""));
                    // Only the first element of the array is read.
                    JSONObject configJson = configArray.optJSONObject(0);
                    pageSize = configJson.optInt("", 10);
                    maxItems = configJson.optInt("", 10);
                    minItems = configJson.optInt("", 10);
                    timeout = configJson.optInt("", 10);
                    rewardCount = configJson.optInt(StringCodec.decode(""), 0);
                    bannerTitle = configJson.optString("");
                    likeText = configJson.optString("");
                    hotText = configJson.optString("");
                    tipText = configJson.optString("");
                    actionText = configJson.optString("");
                    headerText = configJson.optString("");
                    Logger.logWarn("", "");
                }
            }

        } catch (Throwable th) {
            // Any failure along the chain is logged here. Fields assigned before it keep their
            // parsed values, and the rest stay at their defaults.
            StringUtils.logThrowable(th, StringUtils.newBuilder(""), "");
        }
    }

    public int getCode() {
        return code;
    }

    public int getTotal() {
        return total;
    }

    public int getRewardCount() {
        return rewardCount;
    }
}
