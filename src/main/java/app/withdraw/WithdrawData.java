/*
 * Model for one withdrawal tier shown by WithdrawAdapter: the amount, a newerOnly flag, and
 * mutable enable and selected flags that drive the card's colours and background. equals and
 * hashCode include the two mutable flags.
 */
package app.withdraw;

import common.util.StringUtils;

public final class WithdrawData {
    public final int money;
    public final boolean newerOnly;
    /**
     * Mutable and part of equals and hashCode, as is selected; changing either alters how the
     * instance compares and hashes.
     */
    public boolean enable;
    public boolean selected;

    public final boolean getNewerOnly() {
        return this.newerOnly;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof WithdrawData) {
                WithdrawData other = (WithdrawData)o;
                if (this.money == other.money && this.newerOnly == other.newerOnly && this.enable == other.enable && this.selected == other.selected) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.money;
        result *= 31;
        int newerOnly = this.newerOnly ? 1 : 0;
        result = (newerOnly + result) * 31;
        int enable = this.enable ? 1 : 0;

        result = (enable + result) * 31;
        int selected = this.selected ? 1 : 0;

        // Example: money 10 with every flag false steps through 310, 9610 and 297910 and returns
        // 297910; selected true returns 297911.
        return selected + result;
    }

    @Override
    public String toString() {
        return StringUtils.newBuilder("WithdrawData(money=").append(this.money).append(", newerOnly=").append(this.newerOnly).append(", enable=").append(this.enable).append(", isSelected=").append(this.selected).append(")").toString();
    }

    public WithdrawData(int money, boolean newerOnly, boolean enable, boolean selected) {
        super();
        this.money = money;
        this.newerOnly = newerOnly;
        this.enable = enable;
        this.selected = selected;
    }

}
