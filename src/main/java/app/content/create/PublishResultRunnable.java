/*
 * Completes a publish, save or delete from the create sheet. On success it notifies the app that
 * content changed and was published, chooses a translated title and description for the outcome,
 * and broadcasts them in a SHOW_ANIMATION_CREATE_DOCUMENT intent before finishing the activity. On
 * failure it shows an error dialog and makes the sheet's action buttons clickable again. In edit
 * mode it also re-enables the edit, delete and cancel buttons.
 */
package app.content.create;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import common.util.AppUtils;

import app.core2.StringIds;
import app.dialog2.ActionDialog;
import app.outline.IntentFactory;

import java.util.Date;

public class PublishResultRunnable implements Runnable {

    /**
     * Selects between the broadcast-and-finish path and the error-dialog path.
     */
    public final boolean success;
    /**
     * True for a delete. It chooses the deleted message, and the DELETING type unless edit mode
     * takes precedence.
     */
    public final boolean deleted;
    public final CreateContentView content;

    public PublishResultRunnable(CreateContentView content, boolean success, boolean deleted) {

        this.content = content;
        this.success = success;
        this.deleted = deleted;
    }

    @Override
    public void run() {

        if (success) {

            // Both notifications use the sheet's context and go out before the activity finishes
            // below.
            AppUtils.notifyContentChanged(content.context, content.editMode, deleted, content.contentItem);

            AppUtils.notifyContentPublished(content.context);

            String title, description;

            // A schedule on a document not deleted shows the planned publish time and comes before
            // the published cases; a zero time counts as no schedule.
            if (!deleted && content.scheduleLabel != null && content.scheduledCalendar != null && content.scheduledCalendar.getTimeInMillis() != 0) {
                title = AppUtils.getTranslation(StringIds.TR_PERFECTO);
                Date scheduleTime = new Date();
                scheduleTime.setTime(content.scheduledCalendar.getTimeInMillis());
                description = String.format(AppUtils.getTranslation(StringIds.TR_SE_PUBLICARA_EL), content.titleText.getText().toString() , content.displayDateFormat.format(scheduleTime));
            }
            else if (deleted) {
                title = AppUtils.getTranslation(StringIds.TR_ELIMINADO);
                description = String.format(AppUtils.getTranslation(StringIds.TR_X_SE_HA_ELIMINADO), content.titleText.getText().toString());
            }
            else if (content.editMode && content.publishNow) {
                title = AppUtils.getTranslation(StringIds.TR_PUBLICADO);
                description = String.format(AppUtils.getTranslation(StringIds.TR_SE_HAN_PUBLICADO_LOS_CAMBIOS_EN), content.titleText.getText().toString());
            }
            else if (content.publishNow) {
                title = AppUtils.getTranslation(StringIds.TR_PERFECTO);
                description = String.format(AppUtils.getTranslation(StringIds.TR_SE_HA_PUBLICADO), content.titleText.getText().toString());
            }
            else {
                title = AppUtils.getTranslation(StringIds.TR_GUARDADO);
                description = String.format(AppUtils.getTranslation(StringIds.TR_SE_HA_GUARDADO_EN_BORRADORES), content.titleText.getText().toString());
            }

            Context context = content.context;
            boolean published = content.publishNow;
            String docName = content.titleText.getText().toString();
            // Edit mode takes precedence over delete, so a delete in edit mode is sent as EDITING.
            // A new item that is not deleted is STANDARD.
            String transitionType = content.editMode ? "EDITING"
                    : deleted ? "DELETING"
                    : "STANDARD";
            Intent intent = IntentFactory.create("SHOW_ANIMATION_CREATE_DOCUMENT");
            Bundle bundle = new Bundle();
            // IS_PUBLISHED carries publishNow as it stands, even when a schedule chose the
            // message.
            bundle.putBoolean("IS_PUBLISHED", published);
            bundle.putString("title", title);
            bundle.putString("DESCRIPTION", description);
            bundle.putString("DOC_NAME", docName);
            bundle.putString("TYPE", transitionType);
            intent.putExtras(bundle);

            // The broadcast is sent before the activity closes. Closing casts the sheet's context,
            // so that context must be an Activity.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            ((Activity)content.context).finish();
        }
        else {
            // A new item gets the upload-error text and an edit gets the unexpected-error text.
            ActionDialog.create(content.context,
                    AppUtils.getTranslation(!content.editMode
                            ? StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_AL_SUBIR_EL_DOCUMENTO
                            : StringIds.TR_ERROR_INESPERADO),
                    null,
                    null,
                    null,
                    true)
                    .show();

            // The publish, save, program and edit-info controls become clickable again in every
            // mode, so the user can try again.
            content.programButton.setEnabled(true);
            content.programButton.setClickable(true);
            content.saveDraftButton1.setClickable(true);
            content.saveDraftButton2.setClickable(true);
            content.publishNowText2.setClickable(true);
            content.publishNowText1.setClickable(true);
            content.editInfoButton.setClickable(true);
            content.publishButton1.setClickable(true);
            content.publishButton2.setClickable(true);

            // The edit, delete and cancel buttons are re-enabled only in edit mode.
            if (content.editMode) {
                content.editButton1.setEnabled(true);
                content.editButton1.setClickable(true);
                content.editButton2.setEnabled(true);
                content.editButton2.setClickable(true);
                content.deleteButton1.setEnabled(true);
                content.deleteButton1.setClickable(true);
                content.deleteButton2.setEnabled(true);
                content.deleteButton2.setClickable(true);
                content.cancelButton1.setEnabled(true);
                content.cancelButton1.setClickable(true);
                content.cancelButton2.setEnabled(true);
                content.cancelButton2.setClickable(true);
            }
        }
    }
}
