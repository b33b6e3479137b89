/*
 * Deletes the local copies of one downloaded document that is passed as the "DOCUMENT" extra, then
 * deletes its thumbnail and removes its id from the "KEY_DOWNLOADED_DOCUMENTS" list in the
 * preferences. The file layout depends on the document type: HTML, gallery, or any other type.
 * After the cleanup, an EraseProgressRunnable is posted through the handler, which was created
 * when the service was constructed. A shared static ServiceConnection lets callers stop and unbind
 * the service from any Context.
 */
package com.zenmeren.wikiquiz.docs.download;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.core.AppPreferences;
import app.core.upload.UploadQueue;
import app.util.AppLog;
import app.model2.Content;
import app.model2.Folder;
import app.model2.PhotoItem;
import app.core2.QuizPreferences;
import app.docs.download.EraseProgressRunnable;
import app.docs.model.ItemType;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class EraseDownloadsService extends IntentService {

    /**
     * A Handler with no Looper argument binds to the thread that constructs the service, so the
     * runnable posted at the end of onHandleIntent runs there and not on the worker thread.
     */
    public Handler handler;
    public UploadQueue downloader;
    public Content document;
    static public Context appContext;
    /**
     * Read from the "ERASE_SIZE" extra on each intent, and 0 when the extra is absent.
     */
    public float eraseSize;

    static public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            AppLog.logDebug("EraseDownloadsService onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            AppLog.logDebug("EraseDownloadsService onServiceDisconnected");
        }
    };

    static public void stopAndUnbind(Context context){
        Intent intent = new Intent(context, EraseDownloadsService.class);
        context.stopService(intent);
        // unbindService throws IllegalArgumentException unless this same static connection is
        // currently bound.
        context.unbindService(serviceConnection);
    }

    @Override
    public void onHandleIntent(Intent i) {

        eraseSize = (float) i.getFloatExtra("ERASE_SIZE",0);
        document = i.getParcelableExtra("DOCUMENT");
        // Without a document, nothing is deleted, the preferences stay unchanged, and no runnable
        // is posted.
        if(document != null) {
            File file = null;
            // An HTML document lives at downloadDir/sanitizeDirName(url)/sanitizeName(title). A
            // gallery has one file per answer source directly in downloadDir. Any other type is
            // the file sanitizeFileName(url) in downloadDir.
            if (document.getType().equals(ItemType.HTML)) {
                StringBuilder str = new StringBuilder();
                str.append(WikiQuizApplication.getInstance().getDownloadDir());
                str.append(File.separator);
                str.append(AppUtils.sanitizeDirName(document.getUrl()));
                str.append(File.separator);
                str.append(AppUtils.sanitizeName(document.getTitle()));
                file = new File(str.toString());
                // File.delete returns false for a missing file instead of throwing, and the result
                // is ignored here and at each delete below.
                file.delete();
            } else if (document.getType().equals(ItemType.GALLERY)) {
                // The gallery's answers are taken from the document that Folder.root finds by this
                // id, not from the parcelled copy.
                Iterator<PhotoItem> it = Folder.root.findDocument(document.getId().longValue()).getAnswers().iterator();
                while (it.hasNext()) {
                    PhotoItem item = it.next();
                    StringBuilder str = new StringBuilder();
                    str.append(WikiQuizApplication.getInstance().getDownloadDir());
                    str.append(File.separator);
                    str.append(AppUtils.sanitizeFileName(item.getSource()));
                    file = new File(str.toString());
                    file.delete();
                }
            } else {
                StringBuilder str = new StringBuilder();
                str.append(WikiQuizApplication.getInstance().getDownloadDir());
                str.append(File.separator);
                str.append(AppUtils.sanitizeFileName(document.getUrl()));
                file = new File(str.toString());
                file.delete();
            }
            // The thumbnail in the images directory is named after the document's description and
            // is deleted whatever the document type.
            File fileToDeleteInThumbs = new File(WikiQuizApplication.getInstance().getImagesDir() + File.separator + AppUtils.getFileName(document.getDescription()));
            fileToDeleteInThumbs.delete();
            // This line is logged even when none of the deletes succeeded.
            AppLog.logDebug("[EraseDownloadsService] Success download");

            AppPreferences appPreferences = QuizPreferences.getInstance();
            long document_id = document.getId();
            ArrayList<Long> ids = appPreferences.getLongList("KEY_DOWNLOADED_DOCUMENTS");
            for(int s=0; s< ids.size();s++){
                // document_id is boxed to Long, so equals compares the values. remove(s) takes an
                // int and so removes by index. Only the first match is removed and saved, and a
                // missing id leaves the preferences untouched.
                if(ids.get(s).equals(document_id)){
                    ids.remove(s);
                    appPreferences.setLongList("KEY_DOWNLOADED_DOCUMENTS",ids);
                    break;
                }
            }

            // The runnable receives this service and runs only after the handler's thread gets to
            // it.
            handler.post(new EraseProgressRunnable(EraseDownloadsService.this));
        }
    }

    public EraseDownloadsService(){
        // Creating the handler here, on the constructing thread, fixes the thread on which the
        // posted runnable later runs.
        super("EraseDownloaderService");
        handler = new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.logDebug("[EraseDownloadsService] onBind");
        return super.onBind(intent);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Stops the upload queue only when one was set.
        if(downloader != null)
            downloader.stop();
    }
}
