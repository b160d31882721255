/*
 * Immutable value for one withdrawal entry, made of four non-null strings: title, date, money and
 * operation. equals, hashCode and toString all use these fields in that order, so two records with
 * equal strings count as equal.
 */
package app.withdraw;

import common.util.StringUtils;

import kotlin.jvm.internal.Intrinsics;

public final class WithdrawRecord {

    public final String title;

    public final String date;

    public final String money;

    public final String operation;

    /**
     * Each argument is checked in turn and the first null one throws, so a record is never built
     * with a missing field.
     */
    public WithdrawRecord(String title, String date, String money, String operation) {
        if (title == null) {
            Intrinsics.checkNotNullParameter(title, "title");
            throw null;
        } else if (date == null) {
            Intrinsics.checkNotNullParameter(date, "date");
            throw null;
        } else if (money == null) {
            Intrinsics.checkNotNullParameter(money, "money");
            throw null;
        } else if (operation != null) {
            this.title = title;
            this.date = date;
            this.money = money;
            this.operation = operation;
        } else {
            Intrinsics.throwNpe("operation");
            throw null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WithdrawRecord) {
                WithdrawRecord withdrawRecord = (WithdrawRecord) obj;
                // Fields are compared with null-tolerant equality, and all four must match.
                if (Intrinsics.areEqual((Object) this.title, (Object) withdrawRecord.title) && Intrinsics.areEqual((Object) this.date, (Object) withdrawRecord.date) && Intrinsics.areEqual((Object) this.money, (Object) withdrawRecord.money) && Intrinsics.areEqual((Object) this.operation, (Object) withdrawRecord.operation)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String title = this.title;
        int operationHash = 0;
        int hashCode = (title != null ? title.hashCode() : 0) * 31;
        String date = this.date;
        int hashCode2 = (hashCode + (date != null ? date.hashCode() : 0)) * 31;
        String money = this.money;
        int hashCode3 = (hashCode2 + (money != null ? money.hashCode() : 0)) * 31;
        String operation = this.operation;
        if (operation != null) {
            operationHash = operation.hashCode();
        }
        return hashCode3 + operationHash;
    }

    @Override
    public String toString() {
        // The output begins with "WithdrawRecordData(title=" and lists the fields in order;
        // StringUtils.concat receives the builder, the operation and the closing parenthesis to
        // finish the string.
        StringBuilder sb = StringUtils.newBuilder("WithdrawRecordData(title=");
        sb.append(this.title);
        sb.append(", date=");
        sb.append(this.date);
        sb.append(", money=");
        sb.append(this.money);
        sb.append(", operation=");
        return StringUtils.concat(sb, this.operation, ")");
    }
}
