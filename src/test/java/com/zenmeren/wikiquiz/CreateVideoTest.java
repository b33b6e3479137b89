/*
 * Follows the photo test's flow for a video. pickVideo picks the gallery dialog's second item,
 * writes a few bytes to clip.mp4 in the cache dir, and answers the screen's gallery request with
 * its file Uri. The test then titles the form and publishes it, with no editor step or tags in
 * between.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenmeren.wikiquiz.docs.coco.CocoVideoActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** A video picked from the gallery is uploaded and published from the documents tab's menu: the stand-in stores it. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CreateVideoTest {

    /** The create menu's video option, answered with a small video of the device; returns the video form. */
    static CocoVideoActivity pickVideo(AppDriver app, MenuActivity menu) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateExternalLinkTest.chooseCreate(app, menu, R.id.container_gallery);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        CocoVideoActivity coco = app.reach(CocoVideoActivity.class, 10000);
        // Half a second of looper time lets the screen start its gallery request before that
        // request is read below.
        app.runUntil(() -> false, 500);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Only a short run of bytes is written; the test checks the upload and the stored url, not
        // the file's playback.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        Intent gallery = shadowOf(coco).getNextStartedActivityForResult().intent;
        // The clip reaches the form as the gallery's OK result, with the file Uri as its data.
        shadowOf(coco).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        return coco;
    }

    @Test
    public void pickedVideoIsUploaded() throws Exception {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        CocoVideoActivity coco = pickVideo(app, menu);
        coco.helper.sheet.titleInput.setText("Paseo por el río");
        CreateExternalLinkTest.publish(app, coco.helper.sheet);
        // The file was uploaded and the document stored with its url.
        assertTrue(app.runUntil(() -> StandInRunner.server.documents().contains("\"name\":\"Paseo por el río\",\"type\":\"VIDEO\",\"url\":\"https://localhost:") && StandInRunner.server.documents().contains(".mp4\""), 20000));
    }
}
