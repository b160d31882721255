package app.ads.pool;

/**
 * 封装的广告加载监听接口.
 */
public interface AdLoadListener {

    /**
     * 广告加载成功.
     *
     * @param ad 已经加载好的广告对象.
     */
    void onAdLoaded(CachedAd ad);

    /**
     * 广告加载失败.
     *
     * @param adPlacement 广告占位id.
     * @param message     失败原因.
     */
    void onLoadFailed(String adPlacement, String message);

}
