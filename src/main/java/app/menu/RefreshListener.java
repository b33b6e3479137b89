/*
 * Swipe-to-refresh handler for RankingFragment. It shows the refresh spinner, removes the stored
 * RANKING_GENERAL preference only when a network is available, then calls requestRanking(false).
 */
package app.menu;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RankingFragment owner;

    public RefreshListener(RankingFragment rankingFragment) {
        this.owner = rankingFragment;
    }

    @Override
    public void onRefresh() {
        this.owner.swipeContainer.setRefreshing(true);
        if (this.owner.getContext() != null && AppUtils.isNetworkAvailable(this.owner.getContext())) {
            WikiQuizApplication.getApplication().removePreference("RANKING_GENERAL");
        }
        this.owner.requestRanking(false);
    }
}
