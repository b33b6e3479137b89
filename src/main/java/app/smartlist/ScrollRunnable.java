/*
 * Runnable that, when run, starts the unlock countdown for the held document from its sort order
 * and level, passing the fragment along; onProgress posts it one second later.
 */
package app.smartlist;

import common.util.AppUtils;

import app.model2.Content;

public class ScrollRunnable implements Runnable {
    public final Content document;
    public final SmartListFragment fragment;

    public ScrollRunnable(SmartListFragment fragment, Content document){
        this.fragment = fragment;
        this.document = document;
    }

    @Override
    public void run() {
        AppUtils.startUnlockCountdown(document.getSortOrder(), document.getLevel(), fragment);
    }
}
