/*
 * Restyles every entry of the host's menu with the host's item color and alpha, reading shared
 * state from ManagerBase and writing the found overflow view back to it. Top-level items that
 * ManagerBase.isSkipped flags are left alone, but their submenu items are always styled. The
 * overflow button is located and styled only when an overflow color or alpha is set.
 */
package app.session;

import android.app.Activity;
import android.view.MenuItem;
import android.view.SubMenu;

public class MenuUpdateTask implements Runnable {
    public final ManagerBase host;
    public final Activity activity;

    @Override
    public void run() {
        int size = host.menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem it = host.menu.getItem(i);
            if (!ManagerBase.isSkipped(it)) {
                ManagerBase.styleItem(it, host.itemColor, host.itemAlpha);
            }
            // Submenu items get no isSkipped check, so they are styled even when their parent item
            // was skipped.
            if (it.hasSubMenu()) {
                SubMenu subMenu = it.getSubMenu();
                for (int j = 0; j < subMenu.size(); j++) {
                    ManagerBase.styleItem(subMenu.getItem(j), host.itemColor,
                            host.itemAlpha);
                }
            }
        }
        if (host.overflowColor != null || host.overflowAlpha != null) {
            // The overflow view is looked up again on every run and stored on the host before
            // styling, so host.overflowView always holds the latest lookup.
            host.overflowView = ManagerBase.findOverflowView(activity, host.rootView);
            host.styleOverflowView(host.overflowView);
        }
    }

    public MenuUpdateTask(ManagerBase host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }
}
