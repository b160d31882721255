/*
 * Orders CachedAd entries by the weight set for their vendor, highest weight first, and is used
 * when the randomly drawn vendor has no ad in the list.
 */
package app.ads.pool;

import java.util.Comparator;

public final class WeightComparator<T> implements Comparator {
    public final int ttWeight;
    public final int qqWeight;
    public final int bjxWeight;

    /**
     * Each vendor's weight is looked up by matching the string's hash and then confirming with
     * equals; any vendor other than TT, QQ or BJX gets weight 0. The vendor must not be null,
     * because hashCode is called on it.
     */
    @Override
    public int compare(Object obj, Object obj2) {
        CachedAd firstAd = (CachedAd) obj;
        int secondWeight = 0;
        CachedAd secondAd = (CachedAd) obj2;
        String vendor = firstAd.vender;
        int hashCode = vendor.hashCode();
        int firstWeight = 0;
        if (hashCode != 2592) {
            if (hashCode != 2688) {
                if (hashCode == 65808 && vendor.equals("BJX")) {
                    firstWeight = bjxWeight;
                }
            } else if (vendor.equals("TT")) {
                firstWeight = ttWeight;
            }
        } else if (vendor.equals("QQ")) {
            firstWeight = qqWeight;
        }
        String vendor2 = secondAd.vender;
        int hashCode2 = vendor2.hashCode();
        if (hashCode2 != 2592) {
            if (hashCode2 != 2688) {
                if (hashCode2 == 65808 && vendor2.equals("BJX")) {
                    secondWeight = bjxWeight;
                }
            } else if (vendor2.equals("TT")) {
                secondWeight = ttWeight;
            }
        } else if (vendor2.equals("QQ")) {
            secondWeight = qqWeight;
        }
        // Subtracting first from second puts larger weights earlier: with tt 10000 and bjx 0,
        // comparing TT with BJX gives 0 - 10000, so TT sorts first.
        return secondWeight - firstWeight;
    }

    public WeightComparator(int ttWeight, int qqWeight, int bjxWeight) {
        this.ttWeight = ttWeight;
        this.qqWeight = qqWeight;
        this.bjxWeight = bjxWeight;
    }

}
