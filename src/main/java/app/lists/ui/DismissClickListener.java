/*
 * Click listener that calls dismiss on the NetworkConnectionDialog it was built with, on every
 * click.
 */
package app.lists.ui;

import android.view.View;

import app.dialog2.NetworkConnectionDialog;

public final class DismissClickListener implements View.OnClickListener {
    private final NetworkConnectionDialog dialog;

    public DismissClickListener(NetworkConnectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
