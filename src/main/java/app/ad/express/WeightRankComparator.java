/*
 * Sorts ExpressAd items by the configured weight of each one's vender, heaviest first; a vender
 * other than TT, QQ or BJX counts as weight 0.
 */
package app.ad.express;

import java.util.Comparator;

public final class WeightRankComparator<T> implements Comparator {
    public final int ttWeight;
    public final int qqWeight;
    public final int bjxWeight;

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        ExpressAd expressAd = (ExpressAd) obj;
        ExpressAd expressAd2 = (ExpressAd) obj2;
        String str = expressAd.vender;
        int i = 0;
        int i2 = 0;
        int hashCode = str.hashCode();
        // The hash test only narrows the candidates; the equals call confirms the exact vender, so
        // any other string keeps weight 0.
        if (hashCode != 2592) {
            if (hashCode != 2688) {
                if (hashCode == 65808 && str.equals("BJX")) {
                    i2 = this.bjxWeight;
                }
            } else if (str.equals("TT")) {
                i2 = this.ttWeight;
            }
        } else if (str.equals("QQ")) {
            i2 = this.qqWeight;
        }
        String str2 = expressAd2.vender;
        int hashCode2 = str2.hashCode();
        if (hashCode2 != 2592) {
            if (hashCode2 != 2688) {
                if (hashCode2 == 65808 && str2.equals("BJX")) {
                    i = this.bjxWeight;
                }
            } else if (str2.equals("TT")) {
                i = this.ttWeight;
            }
        } else if (str2.equals("QQ")) {
            i = this.qqWeight;
        }
        // Subtracting the first ad's weight from the second's puts larger weights first:
        // compare(TT, QQ) with weights 6 and 4 returns 4 - 6 = -2, so TT sorts ahead.
        return i - i2;
    }

    public WeightRankComparator(int ttWeight, int qqWeight, int bjxWeight) {
        this.ttWeight = ttWeight;
        this.qqWeight = qqWeight;
        this.bjxWeight = bjxWeight;
    }
}
