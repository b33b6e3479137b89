package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.menu.MyContentsFragment;
import app.model2.Content;

import com.zenmeren.wikiquiz.docs.coco.CocoDocumentActivity;
import com.zenmeren.wikiquiz.menu.FragmentContainerActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The create menu's document option: a file picked on the device is uploaded (multipart) and published, and my contents list it. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DocumentUploadTest {

    /** Answers the file picker the screen opened with the picked file. The picker is the system's chooser, not a screen of
     * the app: the driver starts no activity for it. */
    static void answerFilePicker(Activity screen, Uri picked) {
        // The request the screen made for a result is read first, since its intent is the one the
        // result must answer.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The chooser also shows up as a started activity on the application. It is taken off that
        // queue so that later reads, such as the driver's, do not see it as a screen.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void pickedFileIsUploadedAndListedInMyContents() throws Exception {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        // Both read and write storage permissions are granted before the document option is
        // chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CreateExternalLinkTest.chooseCreate(app, menu, R.id.container_doc);
        CocoDocumentActivity coco = app.reach(CocoDocumentActivity.class, 10000);
        // The file picker the screen opened answers with a small document of the device's storage, as a content Uri.
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fapuntes.pdf");
        // The resolver returns these bytes for the Uri, so the app reads a small PDF without any
        // file on disk. The name apuntes.pdf lies in the Uri's encoded path.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream("%PDF-1.4\n1 0 obj <<>> endobj\ntrailer <<>>\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1)));
        answerFilePicker(coco, picked);
        coco.helper.sheet.titleInput.setText("Apuntes de historia");
        CreateExternalLinkTest.pickTags(app, coco.helper.sheet, "historia", "ayuda");
        CreateExternalLinkTest.publish(app, coco.helper.sheet);
        // The stored url ending in /apuntes.pdf shows the file was uploaded under the name from
        // the Uri.
        assertTrue(app.runUntil(() -> StandInRunner.server.documents().contains("\"name\":\"Apuntes de historia\",\"type\":\"PDF\"")
                && StandInRunner.server.documents().contains("/apuntes.pdf\"")
                && StandInRunner.server.documents().contains("\"tags\":\"historia,ayuda\""), 20000));

        // My contents (the create menu's drafts option) list it among the publications.
        CreateExternalLinkTest.chooseCreate(app, menu, R.id.container_draft);
        FragmentContainerActivity mine = app.reach(FragmentContainerActivity.class, 10000);
        // The fragment in fragment_container is cast to MyContentsFragment, which holds the
        // publications list.
        MyContentsFragment contents = (MyContentsFragment) mine.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // documents is null until loaded, so it is checked first; each entry is cast to Content to
        // compare its name.
        assertTrue(app.runUntil(() -> contents.publicationsFragment.documents != null
                && contents.publicationsFragment.documents.stream().anyMatch(d -> "Apuntes de historia".equals(((Content) d).getName())), 20000));
    }
}
