/*
 * Shows a notice that a user's forum comment was edited or removed, chosen by isAdminEdit. The
 * constructor inflates one layout and reveals only the sections whose text is non-null, wrapping
 * comment texts in double quotes. It then builds a separate inner AlertDialog, held in the dialog
 * field, around that layout. The overridden show and dismiss act on that inner dialog, not on the
 * AlertDialog this class extends. The accept area first clears the matching notification through
 * the dispatcher, then closes the inner dialog.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.Styles;
import app.core2.ViewIds;
import app.notifications.NotificationDispatcherImpl;

public class CommentChangeDialog extends AlertDialog {

    /**
     * The dialog that is actually displayed; the constructor never gives the superclass's own
     * window any content, so every show and hide must go through this field.
     */
    public Dialog dialog;
    /**
     * Any of forumName, originalComment, comment and reasonMessages may be null to leave its
     * section hidden; idNotificacion is only used when the accept area is pressed.
     */
    public CommentChangeDialog(Context context, String forumName, String originalComment, String comment, String reasonMessages, boolean isAdminEdit, long idNotificacion) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(LayoutIds.dialog_modified_comment, null);

        if(forumName != null){
            TextView title = rootView.findViewById(ViewIds.tv_dialog_download_attention_title);
            title.setVisibility(View.VISIBLE);
            // forumName is the format argument of the translated title; isAdminEdit picks the
            // edited title, otherwise the deleted one.
            String titleText = isAdminEdit?String.format(AppUtils.getTranslation(StringIds.TR_COMENTARIO_EDITADO_TITLE), forumName):
                    String.format(AppUtils.getTranslation(StringIds.TR_COMENTARIO_ELIMINADO_TITLE), forumName);
            title.setText(titleText);
        }
        TextView originalCommentTitle = rootView.findViewById(ViewIds.tv_dialog_download_attention_original_comment_title);
        TextView originalCommentIP = rootView.findViewById(ViewIds.tv_dialog_download_attention_original_comment);

        // The original comment appears only for edits; for a deletion its label and text are
        // hidden even when originalComment is given.
        if(originalComment != null && isAdminEdit) {
            originalCommentTitle.setVisibility(View.VISIBLE);
            originalCommentIP.setVisibility(View.VISIBLE);
            originalComment ='"'+originalComment+'"';
            originalCommentTitle.setText(AppUtils.getTranslation(StringIds.TR_COMENTARIO_ORIGINAL));
            originalCommentIP.setText(originalComment);
        } else {
            originalCommentTitle.setVisibility(View.GONE);
            originalCommentIP.setVisibility(View.GONE);
        }

        if(comment != null) {

            TextView commentTitle = rootView.findViewById(ViewIds.tv_dialog_download_attention_comment_title);
            TextView commentIP = rootView.findViewById(ViewIds.tv_dialog_download_attention_comment);

            // For an edit the revised text gets its label; for a deletion only the quoted text is
            // made visible and its label is left as the layout has it. In both cases hello becomes
            // "hello".
            if(isAdminEdit) {

                comment = '"' + comment + '"';

                commentTitle.setVisibility(View.VISIBLE);
                commentIP.setVisibility(View.VISIBLE);
                commentTitle.setText(AppUtils.getTranslation(StringIds.TR_COMENTARIO_REVISADO));
                commentIP.setText(comment);
            } else {

                comment = '"'+comment+'"';
                commentIP.setVisibility(View.VISIBLE);
                commentIP.setText(comment);

            }
        }

        if(reasonMessages != null){
            TextView reasonTitle = rootView.findViewById(ViewIds.tv_dialog_download_attention_reason_title);
            TextView reason = rootView.findViewById(ViewIds.tv_dialog_download_attention_reason);
            reasonTitle.setVisibility(View.VISIBLE);
            reason.setVisibility(View.VISIBLE);
            reason.setText(reasonMessages);
            // The reason label follows isAdminEdit as well: edit reason or deletion reason.
            reasonTitle.setText(AppUtils.getTranslation(isAdminEdit?StringIds.TR_MOTIVO_DE_LA_EDICION:StringIds.TR_MOTIVO_DE_LA_ELIMINACION));
        }

        rootView.findViewById(ViewIds.dialog_download_docs_horizontal_divider).setVisibility(View.VISIBLE);

        TextView acceptBtn = rootView.findViewById(ViewIds.tv_download_docs_attention_accept_view);
        acceptBtn.setText(AppUtils.getTranslation(StringIds.TR_ACEPTAR));
        acceptBtn.setVisibility(View.VISIBLE);
        View layout = rootView.findViewById(ViewIds.container_download_docs_attention_accept_view);
        layout.setVisibility(View.VISIBLE);
        // The click listener sits on the container around the accept text, so a tap anywhere in
        // that container closes the notice.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notification is dismissed before the dialog, using the id given to the
                // constructor.
                NotificationDispatcherImpl.instance.dismiss(context, idNotificacion);
                dismiss();
            }
        });

        // The inner dialog is only created here; nothing appears until show() is called.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, Styles.AlertDialogThemeDocs);
        builder.setView(rootView);
        dialog = builder.create();
    }

    public static CommentChangeDialog create(Context context, String forumName, String originalComment, String comment, String reasonMessages, boolean isAdminEdit, long idNotificacion){
        return new CommentChangeDialog(context, forumName, originalComment, comment, reasonMessages, isAdminEdit, idNotificacion);
    }

    /**
     * Exceptions from the inner dialog, such as when its window is already gone, are printed and
     * swallowed so callers never see them.
     */
    @Override
    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard as dismiss: a failure to show is printed, not thrown.
     */
    @Override
    public void show() {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
