// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): the reward server's reply. Its
// keys are hidden like the rest of the SDK's, so a reply reads as status 0, not rewarded.
package app.sdk.ads.load;

public class AdResponse {
    public final String response;
    public int statusCode;
    public boolean rewarded;

    public AdResponse(String response) {
        this.response = response;
    }
}
