/*
 * Handles the share-link tap on a LinkSharePresenter. It switches the owner back to validating
 * input, sets the button and progress texts to the create-and-share and creating labels, centers
 * both, and calls showLink with null.
 */
package app.document.view;

import android.view.Gravity;
import android.view.View;

import common.util.AppUtils;

import app.core2.StringIds;

public class ShareLinkClickListener implements View.OnClickListener {

    public final LinkSharePresenter owner;

    public ShareLinkClickListener(LinkSharePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Resetting skipValidation makes the owner's later checks apply validation again.
        owner.skipValidation = false;
        owner.updateLinkButton.setText(AppUtils.getTranslation(StringIds.TR_CREAR_ENLACE_Y_COMPARTIR));
        owner.creatingLinkText.setText(AppUtils.getTranslation(StringIds.TR_CREANDO_ENLACE));
        owner.updateLinkButton.setGravity(Gravity.CENTER);
        owner.creatingLinkText.setGravity(Gravity.CENTER);
        owner.showLink(null);
    }
}
