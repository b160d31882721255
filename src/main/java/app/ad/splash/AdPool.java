package app.ad.splash;

import app.config.ConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Splash ads loaded ahead of need, per placement, heaviest first. Once removeExpiredAds has run,
 * every placement in the map holds at least one ad.
 */
public final class AdPool {
    /**
     * Age limit in milliseconds for vendors without their own setting, read once at construction.
     */
    public final int defaultValidDuration = ConfigManager.INSTANCE.getInt("ad_valid_duration_minutes", 30) * 60 * 1000;
    public final Map<String, List<Ad>> adsByPlacement = new LinkedHashMap<>();

    public final void addAd(Ad ad) {
        removeExpiredAds();
        List<Ad> ads = adsByPlacement.get(ad.adPlacement);
        if (ads == null) {
            ads = new ArrayList<>();
            adsByPlacement.put(ad.adPlacement, ads);
        }
        ads.add(ad);
        Collections.sort(ads, (first, second) -> Integer.compare(second.weight, first.weight));
    }

    /**
     * Drops ads older than defaultValidDuration, then placements left without ads.
     */
    public final void removeExpiredAds() {
        Iterator<List<Ad>> placements = adsByPlacement.values().iterator();
        while (placements.hasNext()) {
            List<Ad> ads = placements.next();
            Iterator<Ad> it = ads.iterator();
            while (it.hasNext()) {
                if (System.currentTimeMillis() - it.next().getLoadedAt() > defaultValidDuration) {
                    it.remove();
                }
            }
            if (ads.isEmpty()) {
                placements.remove();
            }
        }
    }
}
