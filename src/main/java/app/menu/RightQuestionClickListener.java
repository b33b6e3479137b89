/*
 * Handles a tap for a RankingFragment2 owner, gated on canRight(). When allowed, it logs an
 * analytics event with the user id and opens the category-selection activity with a selection-type
 * extra. When refused and the owner's data store has no data, it shows the permission message.
 * Otherwise the tap is ignored.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import analytics.AnalyticsManager;
import app.session.SessionManager;
import common.util.AppUtils;
import app.core2.StringIds;

import com.zenmeren.wikiquiz.wikiquiz.SelectWikiquizCategoryActivity;

public class RightQuestionClickListener implements View.OnClickListener {
    public final RankingFragment2 owner;

    public RightQuestionClickListener(RankingFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.questionPermissions.canRight()) {
            // track event
            AnalyticsManager.getInstance().sendEvent("WIKIQUIZ", "RIGHT_QUESTION", String.valueOf(SessionManager.getInstance().getUserId()));

            Context context = this.owner.getActivity();
            Intent intent = new Intent(context, SelectWikiquizCategoryActivity.class);
            // Only this extra value differs from the launch made by AddQuestionClickListener.
            intent.putExtra("SELECT_CATEGORY_TYPE", 6699);
            context.startActivity(intent);
        } else if (!this.owner.dataStore.hasData()) {
            // The dialog is skipped when the fragment has no activity or the activity is
            // finishing, because it needs a live window.
            if (this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) {
                AppUtils.showDialog(this.owner.getActivity(), this.owner.questionPermissions.getMessage(), AppUtils.getString(StringIds.TR_ACEPTAR));
            }
        }
    }
}
