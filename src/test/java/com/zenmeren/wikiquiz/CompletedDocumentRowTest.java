/*
 * Opens the zip document "Mapas antiguos" and starts its download on the detail screen. It then
 * returns to the folder and watches the folder list's adapter for a changed-range notification
 * that carries the progress payload. The observer is registered before the download starts, so no
 * notification is missed. Each change is recorded as the document's name, a colon and the payload.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.recyclerview.widget.RecyclerView;

import app.document.view.DocumentFragment;

import com.zenmeren.wikiquiz.docs.details.ZipDetailActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** A document completed on its detail screen (a zip downloaded): once the socket reports it, its folder's list binds its row again with its progress. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CompletedDocumentRowTest {

    @Test
    public void downloadedZipRowIsRefreshed() {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        BrowseDocumentsTest.openFolder(app, menu, "Más contenidos");
        ZipDetailActivity zip = OpenDocumentTest.open(app, menu, "Mapas antiguos", ZipDetailActivity.class);
        DocumentFragment folder = BrowseDocumentsTest.shownFolder(menu);
        List<String> refreshed = new ArrayList<>();
        folder.recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                // start indexes documentList, so a change at position 3 records that document's
                // name and the payload, for example "Mapas antiguos:PAYLOAD_PROGRESS".
                refreshed.add(folder.documentList.get(start).getName() + ":" + payload);
            }
        });
        // The write permission is granted before the download button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        zip.findViewById(R.id.bt_download).performClick();
        zip.onBackPressed();
        assertTrue(refreshed.toString(), app.runUntil(() -> refreshed.contains("Mapas antiguos:PAYLOAD_PROGRESS"), 15000));
        // The document at position 3 must be marked completed. Its name is the assertion message,
        // so a failure shows which document sits there.
        assertTrue(folder.documentList.get(3).getName(), folder.documentList.get(3).isCompleted());
    }
}
