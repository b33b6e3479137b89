/*
 * Handles the confirm tap on a LinkSharePresenter's link form, using only the owner's fields and
 * methods. It hides the keyboard, then checks the owner's shouldClose. If that passes, it shows
 * the creating-link layout and requests the link one second later; otherwise it shows a toast
 * asking for complete data.
 */
package app.document.view;

import android.app.Activity;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.View;

import common.util.AppUtils;

import app.core2.StringIds;

public class CompleteDataClickListener implements View.OnClickListener {

    public final LinkSharePresenter owner;

    /**
     * Instantiates a new Complete data click listener.
     *
     * @param owner the owner
     */
    public CompleteDataClickListener(LinkSharePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The cast requires owner.context to be an Activity, otherwise a ClassCastException is
        // thrown before anything else happens.
        AppUtils.hideKeyboard((Activity) owner.context);
        if (owner.shouldClose()) {

            owner.creatingLinkLayout.setVisibility(View.VISIBLE);
            // new Handler() binds to the calling thread's looper, so the delayed request runs on
            // the UI thread. The one-second wait keeps the creating-link layout on screen before
            // the link view is hidden.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    owner.requestCreateLink();
                    owner.updateLinkButton.performHapticFeedback
                            (HapticFeedbackConstants.CONFIRM, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    owner.linkView.setVisibility(View.GONE);
                }
            }, 1000);

        } else {
            AppUtils.showToast(owner.context, AppUtils.getTranslation(StringIds.TR_COMPLETA_LOS_DATOS));
        }
    }
}
