/*
 * Tab listener for the game detail screen that colours each tab's title black when the tab is
 * selected and gray when it is unselected; reselecting a tab changes nothing.
 */
package app.document.detail;

import android.view.View;
import android.widget.TextView;

import com.zenmeren.wikiquiz.docs.details.GameDetailActivity;
import com.google.android.material.tabs.TabLayout;

import app.core2.ColorRes;
import app.core2.ViewIds;

public class TabColorListener implements TabLayout.OnTabSelectedListener {

    public final GameDetailActivity activity;

    public TabColorListener(GameDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Every tab must already have a custom view containing tv_item_tablayout_title, otherwise
        // these lookups throw NullPointerException.
        View v = tab.getCustomView();
        TextView tv = (TextView) v.findViewById(ViewIds.tv_item_tablayout_title);
        tv.setTextColor(activity.getResources().getColor(ColorRes.colorGray));
        tab.setCustomView(v);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View v = tab.getCustomView();
        TextView tv = (TextView) v.findViewById(ViewIds.tv_item_tablayout_title);
        tv.setTextColor(activity.getResources().getColor(ColorRes.black));
        tab.setCustomView(v);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
