/*
 * Downloads the files named in a folder structure that is stored as JSON in the quiz preferences,
 * skipping any that already sit in the images directory. Each intent runs on the IntentService
 * worker thread, which rebuilds the pending list and the download queue and then starts a new
 * UploadQueue with this service as its listener. The listener callbacks below only log and report
 * a success or failure result. When the service is destroyed, it stops the most recent queue.
 */
package com.zenmeren.wikiquiz.docs.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.core.upload.UploadItem;
import app.core.upload.UploadQueue;
import app.core.upload.DownloadListener;
import app.util.AppLog;
import app.core2.QuizPreferences;
import app.model2.Folder;
import app.model2.ItemRef;
import app.ui.addquestion.TranslatedActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetDownloaderService extends IntentService implements DownloadListener {
    /**
     * Replaced on every intent by the items whose target file is missing.
     */
    public  ArrayList<ItemRef> pendingItems;
    /**
     * Created once in the constructor and cleared before each refill, so items from an earlier
     * intent are not queued again.
     */
    public List<UploadItem> downloadQueue;
    public UploadQueue downloader;

    @Override
    public void onHandleIntent(Intent i) {
        AppLog.logDebug("[AssetDownloaderService] onHandleIntent");

        // If the stored JSON fails to parse, this empty Folder stays in place, so collectSizes
        // still runs and the loop below finds nothing to download.
        Folder downloads = new Folder();
        try {
            downloads = new Folder(new JSONObject(QuizPreferences.getInstance().getDownloadDocumentsStructure()),false,"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<ItemRef>  items = downloads.collectSizes();

        // Only items whose file is not on disk yet are downloaded
        ArrayList<ItemRef>  pending = new ArrayList<>();
        Iterator<ItemRef> it = items.iterator();
        while (it.hasNext()) {
            ItemRef itemRef = it.next();
            // Items with a null or empty label are dropped, because no file name can be derived
            // from them.
            if (itemRef.label != null && !itemRef.label.isEmpty()) {
                File file = new File(WikiQuizApplication.getInstance().getImagesDir() + File.separator+ AppUtils.getFileName(itemRef.label));
                if (!file.exists()) {
                    pending.add(itemRef);

                }
            }
        }

        pendingItems = pending;

        // An empty pending list still passes this check and starts an empty queue. Without a
        // network connection, nothing is queued and only a failure is logged.
        if (pendingItems != null && AppUtils.isNetworkAvailable(AssetDownloaderService.this)) {
            downloadQueue.clear();
            if (pendingItems != null) {
                for (ItemRef item : pendingItems) {
                    File destFile = new File(WikiQuizApplication.getInstance().getImagesDir() + File.separator + AppUtils.getFileName(item.label));
                    // The temporary path reuses the target file name with the "_downloadtmp"
                    // suffix, for example "x.png" becomes "x.png_downloadtmp".
                    File destFileTemp = new File(((WikiQuizApplication) TranslatedActivity.instance2).getImagesDir() + File.separator + AppUtils.getFileName(item.label).concat("_downloadtmp"));

                    UploadItem itemToDownload = new UploadItem(item.label, destFile, destFileTemp);
                    itemToDownload.size = 0L;
                    downloadQueue.add(itemToDownload);
                }
            } else {
                logDownloadResult(false);
            }

            // A new queue is built for each intent, and this service receives its callbacks
            // through the DownloadListener methods below.
            downloader = new UploadQueue(AssetDownloaderService.this);
            try {
                if (downloadQueue != null) {
                    // All items are enqueued before start2 is called once, so the whole list is
                    // queued before the queue starts.
                    for(int s = 0; s< downloadQueue.size();s++)
                        downloader.enqueueIfChanged(downloadQueue.get(s));
                    downloader.start2();
                }
            } catch (Exception e) {
                e.printStackTrace();
                logDownloadResult(false);
            }
        } else {
            AppLog.logDebug("[AssetDownloadService] Error en OnHandleIntent");
            logDownloadResult(false);
        }
    }

    /**
     * The worker thread is named "AssetDownloaderService". The queue list must exist before
     * onHandleIntent runs, because it is cleared there without a null check.
     */
    public AssetDownloaderService(){
        super("AssetDownloaderService");
        new Handler();
        AppLog.logWithSource("[AssetDownloadService]", "clear list of files");
        downloadQueue = new ArrayList<UploadItem>();
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.logDebug("[AssetDownloadService] onBind");
        return super.onBind(intent);

    }

    @Override
    public void onDestroy(){
        // The downloader is only set once an intent has reached the network branch, so it can
        // still be null here.
        super.onDestroy();
        if(downloader != null)
            downloader.stop();
    }

    /**
     * Reports the result only through a debug log line and has no other effect.
     */
    public final void logDownloadResult(boolean result) {
        if (result)
            AppLog.logDebug("[AssetDownloadService] Success download");
        else
            AppLog.logDebug("[AssetDownloadService] error download");
    }

    @Override
    public boolean stopService(Intent name) {
        AppLog.logDebug("[AssetDownloadService] stop service");
        return super.stopService(name);
    }


    @Override
    public void onStart() {
        AppLog.logDebug("[AssetDownloadService] downloadFinished");
        logDownloadResult(true);
    }

    @Override
    public void onFileStart(UploadItem item){

    }

    @Override
    public void onFileDone(UploadItem item){
        AppLog.logDebug("[AssetDownloadService] downloadItemError: " + item.url);
    }

    @Override
    public void onError(int errorcode){
        AppLog.logDebug("[AssetDownloadService] downloadFinishedWithErrors");
        logDownloadResult(false);
    }

    @Override
    public void onStatus(int status){

    }

    @Override
    public void onProgress(long requestedSize, long downloadedSize){
    }

    @Override
    public void onMessage(String messageId){
        AppLog.logDebug("[AssetDownloadService] downloadError: " + messageId);
        logDownloadResult(false);
    }

}
