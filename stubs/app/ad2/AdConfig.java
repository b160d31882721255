// Stand-in for the BJX ad SDK's ad position (app.ad2.AdConfig; an ad service, not rebuilt here).
package app.ad2;

public class AdConfig {
    public enum AdCategory {
        COIN_DOWNLOAD_APP_AD, COIN_DOWNLOAD_GAME_AD, COIN_CARD_GIVE, COIN_VIDEO_EXIT
    }

    public AdCategory category;
    public int sourceType;
}
