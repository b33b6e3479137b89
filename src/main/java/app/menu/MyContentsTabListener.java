/*
 * On select and unselect, sets each tab's current custom view back on that tab. Reselection does
 * nothing, and the constructor argument is not stored.
 */
package app.menu;

import com.google.android.material.tabs.TabLayout;

public class MyContentsTabListener implements TabLayout.OnTabSelectedListener {
    public MyContentsTabListener(MyContentsFragment myContentsFragment) {
    }

    // re-applies the tab's custom view and refreshes it
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tab.setCustomView(tab.getCustomView());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.setCustomView(tab.getCustomView());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
