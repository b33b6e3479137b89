/*
 * Sizes the activity's tab bar in two passes. If the screen is wider than the bar, the bar is
 * stretched to the screen width and switched to fixed tabs. A task posted after that switches to
 * scrollable tabs as soon as any tab label wraps onto more than one line.
 */
package app.menu;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.google.android.material.tabs.TabLayout;

public class TabBarResizer implements Runnable {
    public final MenuActivity activity;

    public TabBarResizer(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Example: a 1080px screen with a 900px bar sets the width to 1080 and fixed mode. If the
        // bar is already at least as wide as the screen, the mode is left as it is.
        if (AppUtils.getScreenWidth(activity) > activity.tabLayout.getWidth()) {
            ViewGroup.LayoutParams layoutParams = activity.tabLayout.getLayoutParams();
            layoutParams.width = AppUtils.getScreenWidth(activity);
            activity.tabLayout.setLayoutParams(layoutParams);
            activity.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // Switch to scrollable tabs when any tab label needs more than one line
        activity.tabLayout.post(() -> {
            for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
                try {
                    // Walks the view tree: the bar's first child, the i-th tab view inside it,
                    // that tab's third child, and then its first child as the label. A tab with a
                    // different structure throws, the exception is printed, and the loop moves on
                    // to the next tab.
                    RelativeLayout tab = (RelativeLayout) ((LinearLayout) ((LinearLayout) activity.tabLayout.getChildAt(0)).getChildAt(i)).getChildAt(2);
                    TextView label = (TextView) tab.getChildAt(0);
                    if (label.getLineCount() > 1) {
                        activity.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        break;
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        });
    }
}
