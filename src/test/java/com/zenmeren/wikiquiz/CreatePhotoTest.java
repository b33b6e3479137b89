/*
 * Covers the photo path of the create menu. pickPhoto chooses the gallery option, answers the
 * photo screen's gallery request with a PNG written to the cache dir, and returns the photo form.
 * The photo editor then opens, an emoji is added, saveEdits hands the edited result back to the
 * form, and the form is titled, tagged and published. withText is a depth-first search by exact
 * text that the other tests also use to find chips.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.zenmeren.wikiquiz.docs.coco.CocoImageActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.photoeditor.PhotoEditorActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** A photo picked from the gallery goes through the photo editor and is uploaded and published: the stand-in stores it. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CreatePhotoTest {

    /** A small picture on the device, as the gallery would hand it back. */
    static Uri pictureOnDevice(String name) throws Exception {
        // The picture goes in the app's cache dir so that the app can read it through a file Uri;
        // a repeated name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40 by 30 bitmap, filled with one colour and saved as PNG.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static android.view.View withText(android.view.View view, String text) {
        // The whole text must match exactly, so a label with extra words or spacing does not
        // count.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return view;
        // Children are searched in order, depth first, and the first match wins. null means no
        // view in the tree carries that text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.view.View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The create menu's photo option, answered with a picture of the device (the photo editor opens next); returns the photo form. */
    static CocoImageActivity pickPhoto(AppDriver app, MenuActivity menu, String name) throws Exception {
        // The gallery flow runs with write storage permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateExternalLinkTest.chooseCreate(app, menu, R.id.container_gallery);
        // Item 0 of the gallery dialog is the photo choice; the video test picks item 1 of the
        // same dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        CocoImageActivity coco = app.reach(CocoImageActivity.class, 10000);
        // Half a second of looper time lets the photo screen start its gallery request before that
        // request is read below.
        app.runUntil(() -> false, 500);
        Intent gallery = shadowOf(coco).getNextStartedActivityForResult().intent;
        // The picture reaches the form as the gallery's OK result, carrying the file Uri as its
        // data.
        shadowOf(coco).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(pictureOnDevice(name)));
        return coco;
    }

    /** The editor's save button (the third of its top bar): the edited photo goes back to the photo form. */
    static void saveEdits(CocoImageActivity coco, PhotoEditorActivity editor) {
        ((ViewGroup) ((ViewGroup) editor.canvasView.getParent()).getChildAt(0)).getChildAt(2).performClick();
        // Runs after the save click, so the editor has already set the result that goes back to
        // the form.
        CreateExternalLinkTest.returnResult(coco, editor);
    }

    @Test
    public void pickedPhotoIsEditedAndUploaded() throws Exception {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        CocoImageActivity coco = pickPhoto(app, menu, "picked.png");
        PhotoEditorActivity editor = (PhotoEditorActivity) app.next(10000);
        // An emoji from the editor's list goes onto the photo before it is saved.
        app.runUntil(() -> withText(editor.getWindow().getDecorView(), "😍") != null, 5000);
        withText(editor.getWindow().getDecorView(), "😍").performClick();
        // The emoji's click must leave the canvas with exactly two children.
        assertTrue(editor.canvasView.getChildCount() == 2);
        saveEdits(coco, editor);
        coco.helper.sheet.titleInput.setText("Hayedo en otoño");
        CreateExternalLinkTest.pickTags(app, coco.helper.sheet, "arte", "ciencia");
        CreateExternalLinkTest.publish(app, coco.helper.sheet);
        // The edited file was uploaded and the document stored with its url.
        assertTrue(app.runUntil(() -> StandInRunner.server.documents().contains("\"name\":\"Hayedo en otoño\",\"type\":\"IMAGE\",\"url\":\"https://localhost:") && StandInRunner.server.documents().contains("/edited_")
                && StandInRunner.server.documents().contains("\"tags\":\"arte,ciencia\""), 20000));
    }
}
