/*
 * Runnable that, when run, passes the width and height read from the held Content, plus the
 * fragment, to AppUtils.startUnlockCountdown.
 */
package app.document.view;

import common.util.AppUtils;

import app.model2.Content;

public class DimensionRunnable implements Runnable {

    public final DocumentFragment fragment;
    public final Content size;

    public DimensionRunnable(DocumentFragment fragment, Content size) {
        this.fragment = fragment;
        this.size = size;
    }

    @Override
    public void run() {
        AppUtils.startUnlockCountdown(size.getWidth(), size.getHeight(), fragment);
    }
}
