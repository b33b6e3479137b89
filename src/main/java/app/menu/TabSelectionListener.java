/*
 * Keeps the menu activity in step with its tabs. Each tab position is used as an index into the
 * current QuizSession's basic items. Selecting a tab shows or hides the title, recomputes the
 * header height after layout and moves the view pager. Items of type 6 also switch the share sheet
 * on while selected and off when left, and leaving such a tab pauses the video.
 */
package app.menu;

import android.view.View;
import android.widget.RelativeLayout;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.google.android.material.tabs.TabLayout;

import app.model2.AnswerItem;
import app.model2.QuizSession;
import app.widget.share.ShareSheet;
import app.util.AppLog;

public class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final MenuActivity activity;

    public TabSelectionListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int index = tab.getPosition();

        // Selection reads the item without a try block, so the tab order is expected to match the
        // session's basic item list.
        final AnswerItem item = (AnswerItem) QuizSession.getCurrent().getBasicItems().get(index);

        // The title is shown only when the item asks for it and the settings name is not blank.
        activity.titleView.setVisibility(item.getShowTitle() && !AppUtils.isNullOrBlank(activity.settings.getName()) ? View.VISIBLE : View.GONE);
        // Runs after the visibility change has been laid out, so the measured heights include or
        // exclude the title.
        activity.titleView.post(() -> {
            int height;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.mainHeader
                    .getLayoutParams();

            // Example: a 56px toolbar and 48px tabs give a 104px header; with a 32px title shown,
            // it is 136px. The condition matches the visibility test above.
            if (!item.getShowTitle() || AppUtils.isNullOrBlank(activity.settings.getName())) {
                height = activity.toolbar.getMeasuredHeight();
                height += activity.tabLayout.getMeasuredHeight();
            } else {
                height = activity.toolbar.getMeasuredHeight();
                height += activity.titleView.getMeasuredHeight();
                height += activity.tabLayout.getMeasuredHeight();
            }

            params.height = height;
            activity.mainHeader.setLayoutParams(params);
        });

        // Records whether the selected tab holds a type 6 item before the pager moves.
        activity.hasChallengeTab = item.getType() == 6;
        activity.viewPager.setCurrentItem(index, true);
        // The share sheet is activated only when it exists, the item is type 6, and the session's
        // challenge is available or unlocked.
        if (activity.shareSheet != null && item.getType() == 6
                && (QuizSession.getCurrent().isChallengeAvailable() || QuizSession.getCurrent().isChallengeUnlocked())) {
            activity.shareSheet.activate();
            activity.shareSheet.refresh();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        // Repeats the selection's share sheet activation; any failure reading the item is caught
        // and printed.
        try {
            AnswerItem item = (AnswerItem) QuizSession.getCurrent().getBasicItems().get(index);
            if (activity.shareSheet != null && item.getType() == 6
                    && (QuizSession.getCurrent().isChallengeAvailable() || QuizSession.getCurrent().isChallengeUnlocked())) {
                activity.shareSheet.activate();
                activity.shareSheet.refresh();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        try {
            AnswerItem item = (AnswerItem) QuizSession.getCurrent().getBasicItems().get(index);
            // Only type 6 items deactivate the sheet here. The video pause runs even when there is
            // no share sheet.
            if (item.getType() == 6) {
                if (activity.shareSheet != null) {
                    ShareSheet sheet = activity.shareSheet;
                    // Turns the sheet off directly: it clears its active flag, then hides the
                    // overlay and makes it unclickable before the refresh.
                    sheet.active = false;
                    sheet.overlay.setVisibility(View.GONE);
                    sheet.overlay.setClickable(false);
                    activity.shareSheet.refresh();
                }

                AppLog.logDebug("tab_selected_disable");

                activity.pauseVideo();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
