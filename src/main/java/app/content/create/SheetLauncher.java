/*
 * Built with the screen's views and state; initialize then creates the form and sets up its views.
 * getTitle and postUpdate need initialize to have run, since sheet is null until then.
 */
package app.content.create;

import android.os.Bundle;
import android.view.View;

import app.docs.model.ItemType;
import app.model2.Content;

/**
 * Builds the create/edit form (CreateContentView) of a create screen in the screen's root view and
 * posts the outcome of a save or delete to it.
 */
public class SheetLauncher {

    public final View rootView;
    public final BaseDocActivity activity;
    public final Bundle savedState;
    public final ItemType contentType;
    public final boolean editMode;
    /** The form; settings is the same form, under the name the create screens use for its fields. */
    public CreateContentView sheet;
    /**
     * Assigned together with sheet in initialize, so both names always point to the same form.
     */
    public CreateContentView settings;

    public SheetLauncher(View rootView, BaseDocActivity activity, Bundle savedState, ItemType contentType, boolean editMode) {
        this.rootView = rootView;
        this.activity = activity;
        this.savedState = savedState;
        this.contentType = contentType;
        this.editMode = editMode;
    }

    /** Builds the form for the document being edited (null when creating). */
    public void initialize(Bundle savedInstanceState, Content document) {
        sheet = new CreateContentView(activity, rootView, contentType, document, editMode);
        settings = sheet;
        // A state passed to initialize takes priority; the constructor's state is used only when
        // initialize gets null.
        sheet.initViews(savedInstanceState != null ? savedInstanceState : savedState);
    }

    public String getTitle() {
        // Reads the title input on every call, so it returns whatever is typed at that moment.
        return sheet.titleInput.getText().toString();
    }

    /** A save (success) or delete (deleted) came back: the form shows the outcome. */
    public void postUpdate(boolean success, boolean deleted) {
        // Posted to the form's handler rather than run here, so the form updates on that handler's
        // thread after any work already queued.
        sheet.handler.post(new PublishResultRunnable(sheet, success, deleted));
    }
}
