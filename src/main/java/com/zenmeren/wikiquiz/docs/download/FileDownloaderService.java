/*
 * Downloads document files, gallery images, HTML packages and missing image files in a background
 * IntentService, then unzips the packages and reports the outcome. Callers start it with
 * startDownloads or startUserDocumentDownload, which put the options into Intent extras, store the
 * caller Context in a static field and bind through the shared static serviceConnection.
 * onHandleIntent reads those extras and builds the document list, either from the Intent or from
 * the download structure saved in QuizPreferences. It turns the documents and the missing image
 * entries into UploadItem objects and hands them to an UploadQueue, which reports back through the
 * DownloadListener callbacks. Those callbacks unzip packages, post progress broadcasts and end in
 * sendResult, which records downloaded ids and notifies the UI.
 */
package com.zenmeren.wikiquiz.docs.download;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.text.StringUtils;
import app.core.AppPreferences;
import app.core.upload.DownloadListener;
import app.core.upload.UploadItem;
import app.core.upload.UploadQueue;
import app.core2.QuizPreferences;
import app.docs.model.ItemType;
import app.model2.Content;
import app.model2.Content;
import app.model2.Folder;
import app.model2.ImageBase;
import app.model2.ItemRef;
import app.model2.PhotoItem;
import app.model2.QuizSession;
import app.ui.addquestion.TranslatedActivity;
import app.util.AppLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDownloaderService extends IntentService implements DownloadListener {

    /**
     * Selects between two modes. When true, the service runs a bulk download that broadcasts
     * progress on "countdown_broadcast". When false, the UI is told only once, through
     * AppUtils.notifyDownloadFinished. Each intent overwrites this value in onHandleIntent.
     */
    public boolean broadcastProgress = true;
    /**
     * Built in the constructor, which Android runs on the main thread, so every Runnable posted
     * here (broadcasts and the finish notification) runs on the main thread rather than the
     * IntentService worker.
     */
    public Handler handler = new Handler();

    /**
     * Static and overwritten by each start call. onProgress and the non-broadcast branch of
     * sendResult use it, so it always refers to the Context of the most recent caller.
     */
    public static Context context;

    public List<Content> documents;
    public List<UploadItem> downloadItems;
    public List<ItemRef> filesToDownload;
    /**
     * Both values are compared with the byte counts passed to onProgress. lastProgress is reset to
     * 0 before each queue starts, and downloadSize comes from the DOWNLOADSIZE extra.
     */
    public float lastProgress = 0, downloadSize;
    public boolean isUserDocument;
	public Folder folderParent;

    /**
     * Stops the service and unbinds the static serviceConnection. It is meant to follow a start
     * call that bound that connection through the same Context.
     */
    public static void stopDownloads(Context context){
        context.stopService(new Intent(context, FileDownloaderService.class));
        context.unbindService(serviceConnection);
    }

    /**
     * Only the individual mode or the no-broadcast mode ships docs inside the Intent. In bulk
     * broadcast mode the service ignores docs and rebuilds the list from the saved structure, so
     * docs serves only for the size log. docs must really be an ArrayList, because the cast below
     * throws otherwise.
     */
    public static void startDownloads(Context context, List<Content> docs, float downloadSize, boolean broadcastProgress, Folder folderParent, boolean updateAnswers) {
        Intent intent = new Intent(context, FileDownloaderService.class);
        FileDownloaderService.context = context;
        //Si no broadcast o si la descarga es individual
        if (!broadcastProgress || updateAnswers) {
            ArrayList<Content> list = (ArrayList<Content>) docs;
            intent.putParcelableArrayListExtra("EXTRA_DOCS", list);
		}
        if(folderParent != null) {
        	intent.putExtra("FOLDER_PARENT", folderParent);
        }
        // These extra keys must match the ones that onHandleIntent reads, because that method
        // falls back to defaults for any missing key.
        intent.putExtra("INDIVIDUAL_DOWNLOAD", updateAnswers);
        intent.putExtra("DOWNLOADSIZE", downloadSize);
        intent.putExtra("BROADCASTPROGRESS", broadcastProgress);
        AppLog.logWithSource("FileDownloaderService - number of documents", Integer.toString(docs.size()));

        ((Context) context).bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        context.startService(intent);
    }

    //BIND SERVICE
    public static ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            AppLog.logWithSource("FileDownloaderService", "onServiceConnected");
        }

        public void onServiceDisconnected(ComponentName className) {
            AppLog.logWithSource("FileDownloaderService", "onServiceDisconnected");
        }
    };

    /**
     * Wraps a single URL in a new Content, so the service later takes the plain-file path with a
     * size of 0. The IS_USER_DOCUMENT flag makes URL and HTML documents download as ordinary
     * files. DOWNLOADSIZE is 0, so any progress percentages depend on float division by zero.
     */
    public static void startUserDocumentDownload(Context context, boolean broadcastProgress, boolean individual, String docURL) {
        Intent intent = new Intent(context, FileDownloaderService.class);
        FileDownloaderService.context = context;
        if (!broadcastProgress || individual) {
            Content doc = new Content();
            doc.values.put(doc.keys.url, docURL);
            ArrayList<Content> list = new ArrayList<Content>();
            list.add(doc);
            intent.putParcelableArrayListExtra("EXTRA_DOCS", list);
        }
        intent.putExtra("INDIVIDUAL_DOWNLOAD", individual);
        intent.putExtra("DOWNLOADSIZE", 0);
        intent.putExtra("BROADCASTPROGRESS", broadcastProgress);
        intent.putExtra("IS_USER_DOCUMENT", true);

        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        context.startService(intent);
    }

    public FileDownloaderService() {
        super("FileDownloaderService");
        AppLog.logWithSource("[FileDownloadService]", "clear list of files");
        downloadItems = new ArrayList<UploadItem>();
    }

    /**
     * Adds "?download=true" only when all four conditions hold: the service is broadcasting, a
     * current QuizSession exists, that session reports a forced download, and the document is a
     * file type. In every other case the URL stays unchanged.
     */
    public String getUrlSuffix(Content doc) {
        if (broadcastProgress && QuizSession.getCurrent() != null && QuizSession.getCurrent().isForcedDownload() && doc.isFileType()) {
            return "?download=true";
        }

        return "";
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. The lists left over from a
     * previous intent are cleared first, because this service instance may handle several intents.
     */
    @Override
    public void onHandleIntent(Intent intent) {

        AppLog.logDebug("[FileDownloadService] onHandleIntent");

        if(documents != null){
        	documents.clear();
        }

        if(filesToDownload != null){
        	filesToDownload.clear();
        }

        // folderParent is replaced only when the extra is present, so an earlier intent's folder
        // stays in place otherwise. sendResult later passes it to notifyDownloadFinished.
        if(intent.getParcelableExtra("FOLDER_PARENT") != null){
        	this.folderParent = intent.getParcelableExtra("FOLDER_PARENT");;
        }

        boolean isIndividualDownload = intent.getBooleanExtra("INDIVIDUAL_DOWNLOAD", false);

        downloadSize = intent.getFloatExtra("DOWNLOADSIZE", 0);
        broadcastProgress = intent.getBooleanExtra("BROADCASTPROGRESS", true);
        isUserDocument = intent.getBooleanExtra("IS_USER_DOCUMENT", false);
        
		//Sin broadcast o descarga individual
		if (!broadcastProgress || isIndividualDownload) {
			documents = intent.getParcelableArrayListExtra("EXTRA_DOCS");
			//Descarga de galeria de fotos
			if (!isUserDocument && isIndividualDownload && documents.get(0).getType().equals(ItemType.GALLERY)){
				Content comprobacionDescarga = Folder.root.findDocument(documents.get(0).getId());
				Integer totalPesoGaleria = 0;
				//Si hay fotos que descargar
				if (comprobacionDescarga.getAnswers().size() > 0) {
					for (PhotoItem fotos : comprobacionDescarga.getAnswers()) {
						totalPesoGaleria = (int) (totalPesoGaleria + fotos.getParentId());
					}
				}
				comprobacionDescarga.setTotalSize(totalPesoGaleria);
				((List) documents).set(0, comprobacionDescarga); //Modifica la galería con el tamaño de las fotos
			}
		}
        

        // Starts as an empty Folder, so a missing or unparsable saved structure leaves the bulk
        // branch with no documents. JSON errors are only printed.
        Folder saved_docs = new Folder();

        try {
            //Obtenemos los documentos seleccionados para la descarga
            if (QuizPreferences.getInstance().getDownloadDocumentsStructure() != null) {
                String saved = QuizPreferences.getInstance().getDownloadDocumentsStructure();
                JSONObject json = new JSONObject(saved);
                saved_docs = new Folder(json, false, "");
            }
        } catch (JSONException e) {e.printStackTrace();}
        
		List<ItemRef> sizeEntriesLIST;

		//Descarga todos los documentos
		if (broadcastProgress && !isIndividualDownload) {

			List<Content> allDocs = saved_docs.getAllDocuments();

			List<Content> readyDocuments = new ArrayList<Content>();

			long numDocs = 0;
			for (Content doc: allDocs){
				numDocs++;
				
				//No descargamos la url
				if(doc.getType().equals(ItemType.URL)){
					continue;
				}

				// Documentos aún no descargados y con tamaño
				if (!doc.filesExist() && doc.getIconSizeType() > 0) {
					readyDocuments.add(doc);
				} else if(doc.getIconSizeType() == 0){
					AppLog.logDebug(doc.getName() + "size 0");
				}
				
			}

			AppLog.logWithSource("FileDownloaderService, número de documentos: ", Long.toString(numDocs));

			documents = readyDocuments;
			sizeEntriesLIST = saved_docs.collectSizes();
		}
		else{
			// Outside bulk mode, only the first document's size entries are considered.
			sizeEntriesLIST = documents.get(0).getSizeEntries();
		}
		//Elimina las entradas duplicadas
		HashSet<String> seenLabels = new HashSet<String>();
		for (int i = 0; i < sizeEntriesLIST.size(); i++) {
			if(!seenLabels.contains(sizeEntriesLIST.get(i).label)) {
				seenLabels.add(sizeEntriesLIST.get(i).label);
			} else {
				sizeEntriesLIST.remove(sizeEntriesLIST.get(i));
				i--;
			}
		}

		// Collects the entries whose label is non-empty and whose image file is not yet in the
		// images directory. Files that are already present are never downloaded again.
		List<ItemRef> filesToDownload = new ArrayList<ItemRef>();
		for (ItemRef sEtrie : sizeEntriesLIST) {
			//Se omiten las entradas sin label
			String nombreArchivo = sEtrie.label;
			
			if (nombreArchivo != null && !nombreArchivo.equals("")) {
				String rutaArchivo = WikiQuizApplication.getInstance().getImagesDir() + File.separator + AppUtils.getImageFileName(sEtrie.label);

				File targetFile = new File(rutaArchivo);
				if (!targetFile.exists()) {
					filesToDownload.add(sEtrie);
				}
			}
		}
		
		this.filesToDownload = filesToDownload;

        //Sin elementos que descargar o sin conexión
        if ((filesToDownload == null && documents == null) || !AppUtils.isOnline((Context)this)) {
            AppLog.logDebug("[FileDownloadService] Error en OnHandleIntent");
            sendResult(false);
            return;
        }

        // downloadItems is reused across intents, so it is cleared before the new items are added.
        downloadItems.clear();

        if (filesToDownload == null && documents == null) {
            sendResult(false);
        }

        //Los archivos se guardan en images_dir
        if (filesToDownload != null) {
            for (ItemRef sizeEntry: filesToDownload) {
                String pathdest = WikiQuizApplication.getInstance().getImagesDir() + File.separator + AppUtils.getImageFileName(sizeEntry.label);
                File dest = new File(pathdest);

                String temppathdest = ((WikiQuizApplication) TranslatedActivity.instance2).getImagesDir() + File.separator + AppUtils.getImageFileName(sizeEntry.label).concat("_downloadtmp");
                File tempdest = new File(temppathdest);

                UploadItem item = new UploadItem(sizeEntry.label, dest, tempdest);
                item.size = sizeEntry.getTimestamp();

                downloadItems.add(item);
            }
        }

        // Every document id is added to DownloadRegistry before the queue starts. sendResult
        // removes the ids again, so a document stays registered until a result is sent.
        if (documents != null) {
            for (Content doc : documents) {
                if (doc.getId() != null) app.document.DownloadRegistry.getInstance().add(doc.getId().longValue());
            }
        }
        if (documents != null) {
            for (Content doc : documents) {
	
				//Las url no se descargan salvo en documentos de usuario
				if (!isUserDocument && doc.getType().equals(ItemType.URL)) {
					continue;
				}else if (!isUserDocument && doc.getType().equals(ItemType.HTML)) {
					//Guardamos el zip en otro directorio
					StringBuilder pathBuilder = new StringBuilder();
					StringUtils.appendDownloadDir(pathBuilder);
					// This path (the download directory, the document folder name from getUrl,
					// then the package file name from getZipUrl) must match the path that
					// unzipDocument rebuilds. Otherwise the package is downloaded but cannot be
					// extracted.
					String pathdest = pathBuilder.append(File.separator).append(AppUtils.getDocumentFolderName(doc.getUrl())).append(File.separator).append(AppUtils.getPackageFileName(doc.getZipUrl())).toString();
					File dest = new File(pathdest);
	
					String temppathdest = ((WikiQuizApplication) TranslatedActivity.instance2).getDownloadDir() + File.separator + AppUtils.getDocumentFolderName(doc.getUrl()) + File.separator + AppUtils.getPackageFileName(doc.getZipUrl()).concat("_downloadtmp");
					File tempdest = new File(temppathdest);
	
					String url = doc.getZipUrl() + getUrlSuffix(doc);
					UploadItem item = new UploadItem(url, dest, tempdest);
					item.size = doc.getIconSizeType().longValue();
	
					AppLog.logWithSource("FileDownloaderService, filemanager doc_url ", doc.getUrl());
	
					downloadItems.add(item);
					continue;
				}else  if (!isUserDocument && doc.getType().equals(ItemType.GALLERY) && doc.getGalleryImages() != null && doc.getGalleryImages().size() != 0) {
						//Descargamos todas las imágenes
					for (ImageBase fotos : doc.getGalleryImages()) {
						StringBuilder pathBuilder = new StringBuilder();
						StringUtils.appendDownloadDir(pathBuilder);
						String pathdest = pathBuilder.append(File.separator).append(AppUtils.getFileName(fotos.getSource())).toString();
						File dest = new File(pathdest);
	
						String temppathdest = ((WikiQuizApplication) TranslatedActivity.instance2).getDownloadDir() + File.separator + AppUtils.getFileName(fotos.getSource()).concat("_downloadtmp");
						File tempdest = new File(temppathdest);
	
						String url = fotos.getSource() + getUrlSuffix(doc);
						UploadItem item = new UploadItem(url, dest, tempdest);
						// Each image's size is its getParentId value, the same figure the
						// individual-gallery total is summed from.
						item.size = fotos.getParentId();
						downloadItems.add(item);
	

						AppLog.logWithSource("FileDownloaderService, filemanager im_gallery_url: ", fotos.getSource());
						dest.setReadable(true, false);
					}
					continue;
				}
	
				File dest, tempdest;
				String url, internalFileUrl;
				// Broadcast downloads land in the download directory. Non-broadcast downloads go
				// to the application's temp directory instead.
				if (broadcastProgress) {
					StringBuilder pathBuilder = new StringBuilder();
					StringUtils.appendDownloadDir(pathBuilder);
					internalFileUrl = pathBuilder.append(File.separator).append(AppUtils.getFileName(doc.getUrl())).toString();
					dest = new File(internalFileUrl);
	
					String temppathdest = ((WikiQuizApplication) TranslatedActivity.instance2).getDownloadDir() + File.separator + AppUtils.getFileName(doc.getUrl()).concat("_downloadtmp");
					tempdest = new File(temppathdest);
				} else {
					internalFileUrl = WikiQuizApplication.getInstance().getTempDir() + File.separator + AppUtils.getFileName(doc.getUrl());
					dest = new File(internalFileUrl);
	
					String temppathdest = ((WikiQuizApplication) TranslatedActivity.instance2).getTempDir() + File.separator + AppUtils.getFileName(doc.getUrl()).concat("_downloadtmp");
					tempdest = new File(temppathdest);
				}
				url = doc.getUrl() + getUrlSuffix(doc);
	
				UploadItem item = new UploadItem(url, dest, tempdest);
				// User documents carry a size of 0, because no icon size is known for a bare URL.
				item.size = isUserDocument ? 0L : doc.getIconSizeType().longValue();

				downloadItems.add(item);

				AppLog.logWithSource("FileDownloaderService, filemanager doc_url: ", doc.getUrl());
	
				dest.setReadable(true, false);
            }
		}

        // A new queue is created for each intent and lastProgress is reset, so progress counting
        // starts again from zero.
        downloader = new UploadQueue(this);
        lastProgress = 0;

        try {

            if (downloadItems != null) {
                for (int i = 0; i < downloadItems.size(); i++) {
                    // Each item is passed through enqueueIfChanged. start2 is called only after
                    // all items are enqueued, and any exception here ends the intent with
                    // sendResult(false).
                    downloader.enqueueIfChanged(downloadItems.get(i));
                    AppLog.logWithSource("[FileDownloadService] ", downloadItems.get(i).toString());
                }
                downloader.start2();
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendResult(false);
        }

    }

    /**
     * Computes the overall outcome from the files on disk, and from the success flag only in the
     * non-broadcast branch. A document that still lacks files but has a positive size marks the
     * bulk result as failed. A document whose files exist has its id appended once to
     * KEY_DOWNLOADED_DOCUMENTS.
     */
    public final void sendResult(boolean success) {
        AppLog.logDebug(success ? "[FileDownloadService] Success download" : "[FileDownloadService] error download");

        boolean downloadedAllDocuments = true;
        if (documents != null) {
            for (Content doc : documents) {
                if (doc.getId() != null) app.document.DownloadRegistry.getInstance().remove(doc.getId().longValue());
                if (!doc.filesExist() && doc.getIconSizeType() > 0) {
                    downloadedAllDocuments = false;

					AppLog.logDebug("[FileDownloadService]  doc_no_bajado: " + doc.getUrl());
                } else if (doc.filesExist() && doc.getId() != null) {
                    AppPreferences preferences = QuizPreferences.getInstance();
                    long docId = doc.getId();
                    // A missing list is treated as empty. Ids already present are skipped, so
                    // repeated results never duplicate an entry.
                    ArrayList<Long> downloadedIds = preferences.getLongList("KEY_DOWNLOADED_DOCUMENTS");
                    if (downloadedIds == null) {
                        downloadedIds = new ArrayList<Long>();
                    }
                    if (!downloadedIds.contains(docId)) {
                        downloadedIds.add(Long.valueOf(docId));
                        preferences.putLongList("KEY_DOWNLOADED_DOCUMENTS", downloadedIds);
                    }
                }
                if (!doc.filesExist() && doc.getIconSizeType() == 0){
                	AppLog.logDebug("[FileDownloadService]  doc_no_bajado, peso 0 " + doc.getUrl());
                }
            }
        }

        // In broadcast mode the UI receives PROGRESS 100, and its ERROR flag comes from the file
        // check rather than from success. The other mode forwards success, the documents and
        // folderParent to notifyDownloadFinished, using the static context.
        if (broadcastProgress) {
            final boolean allOk = downloadedAllDocuments;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent destinyIntent = new Intent("countdown_broadcast");
                    Bundle b = new Bundle();
                    b.putBoolean("ERROR", !allOk);
                    b.putFloat("PROGRESS", 100);
                    destinyIntent.putExtras(b);
                    LocalBroadcastManager.getInstance(FileDownloaderService.this).sendBroadcast(destinyIntent);
                }
            });
        } else {
            final boolean success_ = success;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.notifyDownloadFinished(context, success_, documents, folderParent);
                }
            });
        }
    }

    @Override
    public void onFileStart(UploadItem item) {
        AppLog.logDebug("[FileDownloadService] downloadItemSuccess: " + item.file);
    }

    @Override
    public void onFileDone(UploadItem item) {
        AppLog.logDebug("[FileDownloadService] downloadItemError: " + item.url);
    }

    /**
     * Unzips every document whose zip URL ends in ".zip" and then reports success. A
     * SecurityException from unzipDocument is logged, and the loop moves on to the next document.
     */
    @Override
    public void onStart() {
        AppLog.logDebug("[FileDownloadService] downloadFinished");

        for (Content doc: documents) {
            if (!AppUtils.isNullOrEmpty(doc.getZipUrl()) && doc.getZipUrl().endsWith(".zip")) {
                try {
                    unzipDocument(doc);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
        sendResult(true);
    }

    /**
     * Unzips in the same way as onStart and also reports success. The error count only goes to the
     * log, so the outcome depends on the file check inside sendResult.
     */
    @Override
    public void onError(int errorCount) {
        AppLog.logDebug("[FileDownloadService] downloadFinishedWithErrors");
        AppLog.logWithSource("number of errors: ", Integer.toString(errorCount));

        for (Content doc: documents) {
            if (!AppUtils.isNullOrEmpty(doc.getZipUrl()) && doc.getZipUrl().endsWith(".zip")) {
                try {
                    unzipDocument(doc);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
		
        sendResult(true);
    }

    /**
     * The percentage is computed from lastProgress before it is updated. A broadcast is sent on
     * the first call, once lastProgress reaches downloadSize, or after more than 1 MiB of
     * progress. For example, with downloadSize 5,000,000, a first call at 100,000 broadcasts 0
     * percent. A call at 1,200,000 exceeds 1,048,576 past 100,000 and broadcasts 2 percent. When
     * downloadSize is 0, the >= test passes on every call.
     */
    @Override
    public void onProgress(final long downloadedBytes, final long totalBytes) {
        final float completePercent = lastProgress * 1.0f / downloadSize * 1.0f * 100;
        // Notifica al empezar, al terminar o cada 1 MB descargado
        if (lastProgress == 0 || lastProgress >= downloadSize || (downloadedBytes - lastProgress) > 1024 * 1024) {
            lastProgress = downloadedBytes;
            final float current = lastProgress;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[FileDownloadService] Complete: " + downloadedBytes + "/" + downloadSize + " (" + completePercent + ")");
                    Intent destinyIntent = new Intent("countdown_broadcast");
                    Bundle b = new Bundle();
                    b.putFloat("PROGRESS", completePercent);
                    b.putFloat("B_DOWNLOADED", AppUtils.round(current, 2));
                    b.putFloat("B_TOTAL", AppUtils.round(downloadSize, 2));
                    destinyIntent.putExtras(b);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(destinyIntent);
                }
            });
        }
    }

    /**
     * Any message from the queue ends the download with a failed result.
     */
    @Override
    public void onMessage(String msg) {
        AppLog.logDebug("[FileDownloadService] downloadError: " + msg);
        sendResult(false);
    }

    @Override
    public void onStatus(int value) {
    }

    /**
     * Unzips the document's zip file into the folder where it was downloaded
     *
     * @param doc The Document object with the relative path of the compressed file
     * @return True if the unzip process ran without errors
     */
    public final boolean unzipDocument(Content doc) {
        StringBuilder pathBuilder = new StringBuilder();
        StringUtils.appendDownloadDir(pathBuilder);
        String extPath = pathBuilder.append(File.separator).append(AppUtils.getDocumentFolderName(doc.getUrl())).toString();
        File fExtPath = new File(extPath);
        String trgtPath = fExtPath.getAbsolutePath() + File.separator;
        String filName = AppUtils.getPackageFileName(doc.getZipUrl());
        try {
            String filNam = filName;
            String target_filea = trgtPath + filNam;
            FileInputStream fis = new FileInputStream(target_filea);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ZipInputStream zis = new ZipInputStream(bis);
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[1024];
            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();
                File fmd = new File(trgtPath + filename);
                // An entry whose canonical path falls outside the target folder throws
                // SecurityException. That exception is not an IOException, so it passes up to the
                // onStart or onError caller.
                if (fmd.getCanonicalPath().startsWith(trgtPath)) {
                    if (ze.isDirectory()) {
                        fmd.mkdirs();
                        continue;
                    }

                    File fout = fmd.getParentFile();
                    if (!fout.exists()) {
                        fout.mkdirs();
                    }

                    String target_filet = trgtPath + filename;
                    FileOutputStream fout_ = new FileOutputStream(target_filet);

                    // Reads the current entry in chunks of 1024 bytes until -1. Each entry's
                    // output stream is closed before moving on to the next entry.
                    while ((count = zis.read(buffer)) != -1) {
                        fout_.write(buffer, 0, count);
                    }

                    fout_.close();
                    zis.closeEntry();
                } else {
                    throw new SecurityException();
                }
            }

            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.logDebug("FileDownloaderService [UNZIP] ERROR");
            return false;
        }

        AppLog.logDebug("FileDownloaderService [UNZIP] SUCCESS");
        return true;

    }

    @Override
    public boolean stopService(Intent name) {
        AppLog.logDebug("[FileDownloadService] stop service");
        return super.stopService(name);
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.logDebug("[FileDownloadService] onBind");
        return super.onBind(intent);
    }

    /**
     * Stops the queue when the service is destroyed, so callbacks end with the service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(downloader != null){
            downloader.stop();
        }
    }

    /**
     * Created in onHandleIntent and stopped in onDestroy. It stays null if no intent has been
     * handled yet.
     */
    public UploadQueue downloader;
}
