/*
 * Restores a CreateContentView's form once its transition ends. Views are rebound from the saved
 * state, then the preview, folder list, title, folder selection, comment and publish button are
 * refilled from the values the sheet kept. When the transition starts, the bottom sheet is put
 * into state 4.
 */
package app.content.create;

import androidx.transition.Transition;
import common.util.AppUtils;

import app.core2.StringIds;
import app.model2.Folder;

public class CreateTransitionListener implements Transition.TransitionListener {

    public final CreateContentView content;

    public CreateTransitionListener(CreateContentView content) {
        this.content = content;
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {

        content.initViews(content.savedState);
        content.updatePreviewImage();
        // The folder list is set before the selection below, so selectedFolderPosition indexes
        // into the new list. When contentItems is null, the spinner keeps whatever list it had.
        if (content.contentItems != null)
            content.setContentList(content.contentItems);
        content.titleText.setText(content.savedTitle);
        content.mediaPicker.contentType = content.titleValue;
        content.titleInput.setText(content.savedTitle);
        content.contentSpinner.setSelection(content.selectedFolderPosition);
        // The spinner's selected item must be a Folder for this cast to hold.
        content.folderText.setText(((Folder)content.contentSpinner.getSelectedItem()).getName());
        content.commentInput.setText(content.savedComment);
        content.publishNowText1.setText(AppUtils.getTranslation(content.programAreaOpen
                ? StringIds.TR_PUBLICAR_AHORA
                : StringIds.TR_PUBLICAR));
        // With the program area open, the button reads Publish now and is tagged start_upload.
        // With it closed, it reads Publish and is tagged open_program_area, and the sheet handles
        // the click.
        content.publishButton1.setTag(content.programAreaOpen
                ? "start_upload"
                : "open_program_area");
        content.publishButton1.setOnClickListener(content);
    }

    @Override
    public void onTransitionStart(Transition transition) {
        content.bottomSheet.setState(4);
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
