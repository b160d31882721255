/*
 * Drives paging of CompetitionResultActivity's record list from the pull-to-refresh layout. A
 * pull-down restarts paging and reloads. A pull-up advances currentFlag by one and loads again,
 * but only while hasMore is true. Both paths close the indicator after a 1000 ms delay whether or
 * not a load ran.
 */
package app.reachgoal;

import com.priroto.walkerpal.modules.goal.CompetitionResultActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import kotlin.jvm.internal.Intrinsics;

public final class GoalRefreshListener extends SimpleMultiPurposeListener {
    public final CompetitionResultActivity activity;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (refreshLayout == null) {
            Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
            throw null;
        } else if (this.activity.hasMore) {
            CompetitionResultActivity competitionResultActivity = this.activity;
            // The flag is bumped before loadRecords runs, so that call sees the advanced value.
            competitionResultActivity.currentFlag = competitionResultActivity.currentFlag + 1;
            this.activity.loadRecords();
        }
        refreshLayout.finishLoadMore(1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            // Refresh re-enables load-more and resets paging to flagThreeThousand before reloading.
            this.activity.hasMore = true;
            this.activity.currentFlag = this.activity.flagThreeThousand;
            this.activity.loadRecords();
            // Finished with a 1000 ms delay right after starting the load, not when the load
            // returns.
            refreshLayout.finishRefresh(1000);
            return;
        }
        Intrinsics.throwNpe("refreshLayout");
        throw null;
    }

    public GoalRefreshListener(CompetitionResultActivity competitionResultActivity) {
        this.activity = competitionResultActivity;
    }
}
