package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import app.document.detail.DocumentActivity;
import app.document.view.DocManagerFragment;
import app.document.view.DocumentFragment;
import app.model2.Folder;
import app.model2.PhotoItem;

import com.zenmeren.wikiquiz.docs.RenewDocumentationService;
import com.zenmeren.wikiquiz.docs.details.GalleryDetailActivity;
import com.zenmeren.wikiquiz.docs.details.ImageDetailActivity;
import com.zenmeren.wikiquiz.docs.details.WebDetailActivity;
import com.zenmeren.wikiquiz.docs.download.EraseDownloadsService;
import com.zenmeren.wikiquiz.docs.download.FileDownloaderService;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A PDF, an image and a gallery download from their screens; offline, the gallery shows its images from the device and
 * the PDF opens from the device in the PDF view, and is then erased from the same button; the documents tab's renew
 * alarm reloads the tree.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OfflineDocumentTest {

    /** Runs the service the app started last with the intent it sent, as the system would. */
    private static void runStartedService(AppDriver app, Class<? extends android.app.IntentService> service) {
        Intent next, last = null;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // the binding the app made before starting it, and the starts of earlier downloads, come first
            if (next.getComponent().getClassName().equals(service.getName())) last = next;
        }
        assertTrue(service.getSimpleName() + " was not started", last != null);
        Robolectric.buildService(service, last).create().startCommand(0, 1);
    }

    private static String dialogTexts() {
        return AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    /** Downloads the document shown from its download button: the dialog asks for its size, on mobile data a second asks to go on without Wi-Fi, and the download is done. */
    private static void download(AppDriver app, DocumentActivity shown, String size) {
        shown.documentViewHelper.dashboard.downloadButton.performClick();
        app.runUntil(() -> dialogTexts().contains(size), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.container_download_docs_attention_accept_view).performClick();
        // Robolectric's device is on mobile data.
        assertTrue(dialogTexts(), dialogTexts().contains("You have no Wi-Fi"));
        ShadowDialog.getLatestDialog().findViewById(R.id.container_download_docs_attention_accept_view).performClick();
        runStartedService(app, FileDownloaderService.class);
        app.runUntil(() -> dialogTexts().contains("The download is complete"), 20000);
        assertTrue(dialogTexts(), dialogTexts().contains("The download is complete"));
    }

    @Test
    public void aDocumentIsDownloadedOpensOfflineAndIsErased() throws Exception {
        AppDriver app = new AppDriver();
        // The device has room for the download.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        // The documents tab keeps its tree fresh: its alarm starts the renew service, whose broadcast reloads the tree.
        app.runUntil(() -> BrowseDocumentsTest.shownFolder(menu) != null && Folder.root != null, 20000);
        Folder before = Folder.root;
        Object shownList = BrowseDocumentsTest.shownFolder(menu).recyclerView.getAdapter();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        Intent renew = Shadows.shadowOf(Shadows.shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(RenewDocumentationService.class, renew).create().startCommand(0, 1);
        // The reloaded tree is shown in a new list, whose rows the test then taps.
        assertTrue("tree reloaded", app.runUntil(() -> Folder.root != before
                && BrowseDocumentsTest.shownFolder(menu).recyclerView.getAdapter() != shownList, 20000));
        BrowseDocumentsTest.openFolder(app, menu, "Historia");
        WebDetailActivity online = OpenDocumentTest.open(app, menu, "Roma imperial", WebDetailActivity.class);

        download(app, online, "633.0B");
        assertTrue(StandInRunner.server.filesAsked.contains("/files/0/doc_212.pdf"));
        online.onBackPressed();
        // An image downloads the same way, by its size.
        ImageDetailActivity image = OpenDocumentTest.open(app, menu, "Machu Picchu", ImageDetailActivity.class);
        download(app, image, "134.0B");
        image.onBackPressed();
        // So does a gallery, its images.
        ((DocManagerFragment) LoginJobsTest.shown(menu)).onBackPressed();
        BrowseDocumentsTest.openFolder(app, menu, "Arte");
        GalleryDetailActivity gallery = OpenDocumentTest.open(app, menu, "Galería del Renacimiento", GalleryDetailActivity.class);
        download(app, gallery, "268.0B");
        gallery.onBackPressed();

        // Offline, the gallery shows its images from the device, the files the download saved.
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GalleryDetailActivity offlineGallery = OpenDocumentTest.open(app, menu, "Galería del Renacimiento", GalleryDetailActivity.class);
        assertEquals(2, offlineGallery.galleryAdapter.items.size());
        for (PhotoItem photo : offlineGallery.galleryAdapter.items) {
            File saved = new File(photo.getImagePath().replaceFirst("^file:/+", "/"));
            assertTrue(photo.getImagePath(), photo.getImagePath().startsWith("file:") && saved.isFile() && saved.length() > 0);
        }
        // Its erase dialog adds its files (268 B), its photos' sizes and its size (268 B each) once each.
        offlineGallery.documentViewHelper.dashboard.downloadButton.performClick();
        app.runUntil(() -> dialogTexts().contains("You are going to delete Galería del Renacimiento"), 10000);
        assertTrue(dialogTexts(), dialogTexts().contains("804.0B"));
        ShadowDialog.getLatestDialog().findViewById(R.id.container_download_docs_attention_cancel_view).performClick();
        offlineGallery.onBackPressed();
        // Its folder's download filter lists it alone: the documents with no file of their own were never downloaded.
        DocumentFragment arte = BrowseDocumentsTest.shownFolder(menu);
        arte.downloadIcon.performClick();
        assertEquals("Arte (1)|Galería del Renacimiento", BrowseDocumentsTest.listed(arte));
        arte.downloadIcon.performClick();
        ((DocManagerFragment) LoginJobsTest.shown(menu)).onBackPressed();
        BrowseDocumentsTest.openFolder(app, menu, "Historia");
        // The document opens from the device: the PDF view shows the downloaded file.
        BrowseDocumentsTest.scrollTo(app, menu, "Roma imperial").findViewById(R.id.item_document).performClick();
        WebDetailActivity offline = (WebDetailActivity) app.next(20000);
        File shown = offline.pdfView.getFile();
        assertTrue(String.valueOf(shown), shown != null && offline.pdfView.isShown());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/doc_212.pdf")), Files.readAllBytes(shown.toPath()));

        // The same button now erases it.
        offline.documentViewHelper.dashboard.downloadButton.performClick();
        app.runUntil(() -> dialogTexts().contains("You are going to delete Roma imperial"), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.container_download_docs_attention_accept_view).performClick();
        runStartedService(app, EraseDownloadsService.class);
        app.runUntil(() -> dialogTexts().contains("The documentation has been deleted"), 20000);
        assertTrue(dialogTexts(), dialogTexts().contains("The documentation has been deleted"));
        assertFalse(shown.exists());
        assertFalse(offline.document.isDownloaded());
    }
}
