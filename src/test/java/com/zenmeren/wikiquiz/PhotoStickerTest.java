/*
 * Takes a photo into the photo editor, adds the first sticker from the editor's second tab, saves,
 * and checks that the published IMAGE document refers to the edited file.
 * CreatePhotoTest.pickPhoto and saveEdits handle picking the image and saving, the edited file's
 * path is read from the editor's result intent, and CreateExternalLinkTest.publish sends the sheet
 * with its new title. The final wait reads the documents recorded by StandInRunner.server.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.photoeditor.ImageFragment;

import com.zenmeren.wikiquiz.docs.coco.CocoImageActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.photoeditor.PhotoEditorActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** A photo taken into the editor gets a sticker from the editor's pictures tab; the edited file is what gets uploaded. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PhotoStickerTest {

    @Test
    public void stickerIsAddedAndTheEditedPhotoUploaded() throws Exception {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        CocoImageActivity coco = CreatePhotoTest.pickPhoto(app, menu, "faro.png");
        // The screen that follows picking the photo is the editor.
        PhotoEditorActivity editor = (PhotoEditorActivity) app.next(10000);

        // The editor's second tab lists its stickers; the first one goes onto the photo.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) editor.canvasView.getParent()).getChildAt(2);
        tabs.getChildAt(1).performClick();
        // The sticker list is read from the first fragment of the editor's fragment manager once
        // it is an ImageFragment with at least one child bound.
        app.runUntil(() -> editor.getSupportFragmentManager().getFragments().get(0) instanceof ImageFragment
                && ((ImageFragment) editor.getSupportFragmentManager().getFragments().get(0)).recyclerView.getChildCount() > 0, 5000);
        RecyclerView stickers = ((ImageFragment) editor.getSupportFragmentManager().getFragments().get(0)).recyclerView;
        stickers.getChildAt(0).performClick();
        // Two children on the canvas: the photo plus the sticker ImageView at index 1.
        assertTrue(editor.canvasView.getChildCount() == 2 && editor.canvasView.getChildAt(1) instanceof ImageView);
        CreatePhotoTest.saveEdits(coco, editor);
        // Only the file name is kept, since the upload is matched by its path ending rather than
        // its full path.
        String edited = new File(shadowOf(editor).getResultIntent().getStringExtra("path")).getName();

        coco.helper.sheet.titleInput.setText("Faro con pegatina");
        CreateExternalLinkTest.publish(app, coco.helper.sheet);
        // The quote after the name anchors the match to the end of a JSON string value, so the
        // published document must refer to the edited file's name.
        assertTrue(app.runUntil(() -> StandInRunner.server.documents().contains("\"name\":\"Faro con pegatina\",\"type\":\"IMAGE\"")
                && StandInRunner.server.documents().contains("/" + edited + "\""), 20000));
    }
}
