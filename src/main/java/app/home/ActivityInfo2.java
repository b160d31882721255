/*
 * Holds one activity's id, title, current progress and maximum progress; the title is the only
 * field that can be reassigned after construction.
 */
package app.home;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityInfo2 {

    /**
     * 活动id
     */
    public final int activityId;

    /**
     * 活动进度
     */
    public final int progress;

    /**
     * 活动标题
     */
    public String activityTitle;

    /**
     * 最大进度
     */
    public final int maxProgress;

    /**
     * A null title makes checkNotNullParameter throw before any field is set. The three ints are
     * stored as given, so progress is never checked against maxProgress.
     */
    public ActivityInfo2(int activityId, int progress, String activityTitle, int maxProgress) {
        if (activityTitle == null) {
            Intrinsics.checkNotNullParameter(activityTitle, "activityTitle");
            throw null;
        }
        this.activityId = activityId;
        this.progress = progress;
        this.activityTitle = activityTitle;
        this.maxProgress = maxProgress;
    }
}
