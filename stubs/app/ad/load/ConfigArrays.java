// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): an ad's tracking URL lists, one
// per event. Their keys are hidden like the rest of the SDK's, so none is read here.
package app.ad.load;

import org.json.JSONArray;

public class ConfigArrays {
    public JSONArray firstArray, secondArray, thirdArray, fourthArray, fifthArray, sixthArray, seventhArray, eighthArray,
            ninthArray, tenthArray, eleventhArray, twelfthArray, thirteenthArray, fourteenthArray, fifteenthArray,
            sixteenthArray, seventeenthArray, eighteenthArray, nineteenthArray, twentiethArray, twentyFirstArray, twentySecondArray;

    public ConfigArrays(String json) {
    }
}
