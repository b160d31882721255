// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): one ad of the SDK's reply
// (an item of ItemListResponse), kept as its JSON text.
package app.ad.load;

public class ConfigResponse {
    public final String json;

    public ConfigResponse(String json) {
        this.json = json;
    }
}
