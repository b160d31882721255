package app.withdraw;

import util.text.StringUtils;

import f.m.b.Intrinsics;

/**
 * Immutable value of four display strings; none may be null.
 */
public final class WithdrawRecord {

    public final String title;

    public final String date;

    public final String money;

    public final String operation;

    /**
     * Checks run in field order, so when several are null, the first in the order title, date,
     * money, operation is the one reported.
     */
    public WithdrawRecord(String title, String date, String money, String operation) {
        if (title == null) {
            Intrinsics.a("title");
            throw null;
        } else if (date == null) {
            Intrinsics.a("date");
            throw null;
        } else if (money == null) {
            Intrinsics.a("money");
            throw null;
        } else if (operation != null) {
            this.title = title;
            this.date = date;
            this.money = money;
            this.operation = operation;
        } else {
            Intrinsics.a("operation");
            throw null;
        }
    }

    /**
     * Compares all four fields; hashCode must cover the same set so equal records hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WithdrawRecord) {
                WithdrawRecord withdrawRecord = (WithdrawRecord) obj;
                if (Intrinsics.a((Object) this.title, (Object) withdrawRecord.title) && Intrinsics.a((Object) this.date, (Object) withdrawRecord.date) && Intrinsics.a((Object) this.money, (Object) withdrawRecord.money) && Intrinsics.a((Object) this.operation, (Object) withdrawRecord.operation)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // ((h(title)*31 + h(date))*31 + h(money))*31 + h(operation), so title's hash is weighted
        // by 31^3 = 29791. Overflow wraps as ordinary int arithmetic.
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
        StringBuilder sb = StringUtils.startBuilder("WithdrawRecordData(title=");
        sb.append(this.title);
        sb.append(", date=");
        sb.append(this.date);
        sb.append(", money=");
        sb.append(this.money);
        sb.append(", operation=");
        return StringUtils.finishBuilder(sb, this.operation, ")");
    }
}
