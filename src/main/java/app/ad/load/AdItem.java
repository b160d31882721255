/*
 * Plain holder for a cached ad item that can be written out as a JSONObject with fixed key names.
 */
package app.ad.load;

import org.json.JSONException;
import org.json.JSONObject;

public class AdItem {

    public String uuid;
    public String uniqueKey;
    public String btnText;
    public String videoUrl;
    public String mainTitle;
    public String subTitle;
    public String iconUrl;
    public String downloadUrl;
    public String pkgName;
    public long   cacheTime;

    public AdItem() {}

    /**
     * Joins the two parts with no separator: uuid "a1" and uniqueKey "b" give "a1b", and a null
     * part appears as the text "null".
     */
    public String getCacheKey(){
        return uuid + uniqueKey;
    }

    public String getUniqueKey(){
        return uniqueKey;
    }

    /**
     * Null fields are left out of the result, because putting a null value removes the key. The
     * method returns null only if a put throws.
     */
    public JSONObject toJson() {
        try{
            JSONObject obj = new JSONObject();
            obj.put("mBtnText", btnText);
            obj.put("mVideoUrl", videoUrl);
            obj.put("mMainTitle", mainTitle);
            obj.put("mSubTitle", subTitle);
            obj.put("mIconUrl", iconUrl);
            obj.put("mDownloadUrl", downloadUrl);
            obj.put("mPkgName", pkgName);
            obj.put("mUniqueKey", uniqueKey);
            obj.put("cacheTime", cacheTime);
            obj.put("uuid", uuid);
            return obj;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

}
