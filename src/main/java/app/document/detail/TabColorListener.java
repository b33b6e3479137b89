package app.document.detail;

import android.view.View;
import android.widget.TextView;

import com.zenmeren.wikiquiz.docs.details.GameDetailActivity;
import com.google.android.material.tabs.TabLayout;

import app.core2.ColorRes;
import app.core2.ViewIds;

/**
 * Colours the title of each custom tab view: gray for one callback and black for the other. Each
 * tab must have a custom view containing the title TextView, or findViewById fails.
 */
public class TabColorListener implements TabLayout.d_2 {

    public final GameDetailActivity activity;

    public TabColorListener(GameDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.g_2 tab) {
        View v = tab.e;
        TextView tv = (TextView) v.findViewById(ViewIds.tv_item_tablayout_title);
        tv.setTextColor(activity.getResources().getColor(ColorRes.colorGray));
        tab.e = v;
        tab.b();
    }

    @Override
    public void b(TabLayout.g_2 tab) {
        View v = tab.e;
        TextView tv = (TextView) v.findViewById(ViewIds.tv_item_tablayout_title);
        tv.setTextColor(activity.getResources().getColor(ColorRes.black));
        tab.e = v;
        tab.b();
    }

    @Override
    public void c(TabLayout.g_2 tab) {

    }
}
