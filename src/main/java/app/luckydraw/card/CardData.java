/*
 * Immutable values for one lucky-draw card, read by CardAdapter. The constructor rejects a null
 * time, so time is always non-null, while the id and both status codes are stored unchecked.
 */
package app.luckydraw.card;

import kotlin.jvm.internal.Intrinsics;

public final class CardData {

    public final int id;

    public final String time;

    /** 1 = not opened yet, 2 = available, 3 = expired. */
    public final int openStatus;

    /** 1 = already claimed. */
    public final int claimStatus;

    public CardData(int id, String time, int openStatus, int claimStatus) {
        if (time != null) {
            this.id = id;
            this.time = time;
            this.openStatus = openStatus;
            this.claimStatus = claimStatus;
        } else {
            Intrinsics.throwNpe("time");
            throw null;
        }
    }
}
