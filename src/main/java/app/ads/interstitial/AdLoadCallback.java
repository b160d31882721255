package app.ads.interstitial;

/**
 * 广告加载回调监听
 */
public interface AdLoadCallback {

    /**
     * 成功加载回调
     *
     * @param ad 成功的广告
     */
    void onAdLoaded(CachedAd ad);

    /**
     * 加载失败回调
     *
     * @param adPlacement 广告位
     * @param message     错误信息
     */
    void onAdFailed(String adPlacement, String message);

}
