package app.menu;

import com.google.android.material.tabs.TabLayout;

/**
 * The owner fragment passed in is not kept.
 */
public class MyContentsTabListener implements TabLayout.d_2 {
    public MyContentsTabListener(MyContentsFragment myContentsFragment) {
    }

    // re-applies the tab's custom view and refreshes it
    @Override
    public void a(TabLayout.Tab tab) {
        tab.e = tab.e;
        tab.b();
    }

    @Override
    public void b(TabLayout.Tab tab) {
        tab.e = tab.e;
        tab.b();
    }

    @Override
    public void c(TabLayout.Tab tab) {
    }
}
