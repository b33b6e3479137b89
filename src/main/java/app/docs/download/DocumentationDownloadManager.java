/*
 * Drives a documentation download from the first request to the result. start either asks the
 * documentation service for the whole folder structure or, for a single document, sizes just that
 * document. onSuccess turns the structure into a list of missing documents and a byte total.
 * checkSpaceAndStart then compares that total with free storage before offering the attention
 * dialog. Accepting it calls startDownload, which shows the progress dialog and starts
 * FileDownloaderService. Progress reaches updateProgress, which fills the dialog and, at 100%,
 * opens the result dialog. Dialogs opened from service callbacks are posted to the handler.
 */
package app.docs.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.docs.download.FileDownloaderService;

import app.text.StringUtils;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import app.api.base.BaseService;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.documentation.DocumentationResponse;
import app.api.documentation.DocumentationParser;
import app.api.documentation.DocumentationRequest;
import app.core2.DrawableResources;
import app.core2.QuizPreferences;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog2.ActionDialog;
import app.dialog2.BaseDialog;
import app.docs.dialogs.DownloadAttentionDialog;
import app.docs.dialogs.DownloadProgressDialog;
import app.docs.dialogs.DownloadResultDialog;
import app.docs.model.ItemType;
import app.document.view.DocumentPanel;
import app.document.view.FolderActionListener;
import app.model.Column;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.Folder;
import app.model2.ItemRef;
import app.share.link.callback.LinkListener;
import app.share.link.callback.ShareMarker;
import app.share.link.callback.ViewMarker;
import app.util.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DocumentationDownloadManager implements ServiceCallback, ViewMarker, ShareMarker, LinkListener {

  /**
   * Documents still to fetch. onSuccess builds this list from the structure, or start builds it
   * from the single document. It is handed to FileDownloaderService.startDownloads.
   */
  public ArrayList<Content> documents;

  /**
   * Raw JSON of the last structure response. It is saved to preferences on success and again in
   * showResultDialog.
   */
  public String documentsStructure;

  /**
   * Bytes needed for the pending download. Zero makes checkSpaceAndStart show the
   * TR_DOCUMENTO_BAJADO notice instead of offering a download.
   */
  public long downloadSize;

  public DownloadResultDialog resultDialog; public Context context;

  /**
   * Holds the constructor's showAttention value. It is passed to the attention and progress
   * dialogs, and updateProgress reads it back as dialog.flag to choose the secondary gif.
   */
  public boolean flag;

  public DownloadProgressDialog progressDialog; public Handler handler;

  /**
   * A non-null singleDocument switches start to a one-document download. When listener is set, it
   * must be a FolderActionListener, because every use casts it.
   */
  public Content singleDocument; public DownloadViewCallback callback; public DownloadFinishListener listener;

  /**
   * True when the image with this name exists in the images directory under its encoded file name.
   * onSuccess uses the same path rule to skip images already on disk.
   */
  public static boolean hasStoredImage(String name) {
    File file = new File((WikiQuizApplication.getInstance().getImagesDir() + File.separator + AppUtils.encodeFileName(name)));
    return file.exists();
  }

  /**
   * Static so that posted runnables can pass the manager in. It first ends the callback's loading
   * state, then shows one of three dialogs: nothing to download, the attention dialog, or not
   * enough space with the required size.
   */
  public static void checkSpaceAndStart(DocumentationDownloadManager documentationDownloadManager) {
    BaseDialog baseDialog; if (documentationDownloadManager.callback != null) {
      documentationDownloadManager.callback.onDismiss();
    }
    if (documentationDownloadManager.downloadSize == 0) {
      baseDialog = ActionDialog.create(documentationDownloadManager.context, AppUtils.getString(StringIds.TR_ATENCION), AppUtils.getString(StringIds.TR_DOCUMENTO_BAJADO), (String) null, (String) null, true);
    } else {
      StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
              .getPath());
      // Free bytes on external storage: block size times available blocks, multiplied as a long.
      // For example, 4096-byte blocks with 1,000,000 available give 4,096,000,000, which would
      // overflow an int.
      long bytesAvailable = stat.getBlockSize() * (long) stat.getAvailableBlocks();
      long megAvailable = bytesAvailable; AppLog.logWithSource("[DownloadDocumentationManager] downloadSize", Long.toString(documentationDownloadManager.downloadSize)); AppLog.logWithSource("[DownloadDocumentationManager] availableSize", Long.toString(megAvailable));
      // The comparison is strict, so a download exactly equal to the free space still gets the
      // not-enough-space dialog.
      if (documentationDownloadManager.downloadSize < megAvailable) {
        new DownloadAttentionDialog(documentationDownloadManager.context, documentationDownloadManager.flag, documentationDownloadManager, documentationDownloadManager.downloadSize, documentationDownloadManager.singleDocument != null, documentationDownloadManager.singleDocument).show();
        return;
      }
      baseDialog = ActionDialog.create(documentationDownloadManager.context, AppUtils.getString(StringIds.TR_ATENCION), AppUtils.getString(StringIds.TR_NO_DISPONES_DE_SUFICIENTE_ESPACIO), AppUtils.formatSize(documentationDownloadManager.downloadSize), AppUtils.getString(StringIds.TR_ES_EL_ESPACIO_QUE_NECESITAS), true);
    }
    baseDialog.show();
  }

  /**
   * Called by the attention dialog's accept button. The progress dialog is created first so that
   * updateProgress has something to fill. The callback is told next (a Listener registers for
   * progress here), and only then is the service started.
   */
  public void startDownload() {
    this.progressDialog = new DownloadProgressDialog(this.context, this.callback, this.flag, this, this.downloadSize);
    if (this.callback != null) {
      this.callback.onShowProgress();
    }
    this.progressDialog.show();
    FileDownloaderService.startDownloads(this.context, this.documents, this.downloadSize, true, null, this.singleDocument != null);
  }

  @Override
  public void onSuccess(String requestIDString, ServiceResponse response) {
    // Chooses one runnable per outcome and posts it at the end, so every dialog opens on the
    // handler's thread. The outcomes are maintenance, version error, success, and a generic error
    // for any other response, including null.
    Runnable runnable; if (response != null && response.maintenance) {
      runnable = new Runnable() {
        @Override
        public void run() {
          AppLog.logDebug("[Documentation Manager] appInMaintenance");
          AppUtils.showMaintenance(context);
        }
      };
    } else if (response != null && response.versionError) {
      runnable = new Runnable() {
        @Override
        public void run() {
          AppLog.logWithSource("[Documentation Manager] received version_error: ", Boolean.toString(response.versionError));
          AppUtils.showVersionError(context);
        }
      };
    } else if (response != null && Boolean.TRUE.equals(response.success)) {
      // A successful response is assumed to be a DocumentationResponse; any other subtype throws
      // here.
      DocumentationResponse documentationResponse = (DocumentationResponse) response;
      Folder root = documentationResponse.document;
      this.documentsStructure = documentationResponse.rawJson;
      QuizPreferences.getInstance().saveString("KEY_DOWNLOAD_DOCUMENTS_STRUCTURE", this.documentsStructure);
      List<Content> allDocuments = root.getAllDocuments();; final ArrayList<ItemRef> sizeInfo = root.collectSizes();; HashSet hashSet = new HashSet();
      // Keeps one size entry per label. When a label was seen before, that entry is removed and i
      // steps back, because the next entry has moved into slot i. For example, labels a, b, a, c
      // end as a, b, c.
      for (int i = 0; i < sizeInfo.size(); i++) {
        if (hashSet.contains(sizeInfo.get(i).label)) {
          sizeInfo.remove(sizeInfo.get(i));
          i--;
        } else {
          hashSet.add(sizeInfo.get(i).label);
        }
      }
      long overall = 0; ArrayList<ItemRef> arrayList2 = new ArrayList<>();

      // Only entries with a non-empty label and no file under the images directory count; their
      // timestamp value is added to the byte total. These images are counted and logged, but they
      // are not put into this.documents.
      for (ItemRef e : sizeInfo) {
        if (e.label != null && !e.label.equals("")) {
          File file = new File((WikiQuizApplication.getInstance().getImagesDir() + File.separator + AppUtils.encodeFileName(e.label)));
          if (!file.exists()) {
            arrayList2.add(e);
            overall += e.timestamp;
          }
        }
      }

      ArrayList<Content> documents = new ArrayList<>();
      ArrayList<File> downloadedDocuments = new ArrayList<>();

      for (Content document : allDocuments) {
        // URL items are skipped. Any other item is queued when its files are missing and
        // getIconSizeType is positive, and that value is added as its size. Every non-URL item
        // also gets an expected path for the comparison below.
        if (!document.getType().equals(ItemType.URL)) {
          if (!document.filesExist() && document.getIconSizeType() > 0) {
            documents.add(document);
            overall += (long) document.getIconSizeType();
          }

          StringBuilder path = new StringBuilder();
          StringUtils.appendBasePath(path);
          path.append(File.separator).append(AppUtils.getFileName(document.getUrl()));
          downloadedDocuments.add(new File(path.toString()));
        }
      }

      File files[] = WikiQuizApplication.getInstance().getDownloadDir().listFiles();

      boolean unmatched;

      // Compares the stored files with the expected document files; the result is not used.
      if (files != null) {
        for (File file : files) {
          unmatched = true;

          for (File innerFile : downloadedDocuments) {
            if (innerFile.getName().equals(file.getName()) && unmatched) {
              unmatched = false;
            }
          }
        }
      }

      // Replaces any earlier list. downloadSize is likewise replaced by the new total of images
      // plus documents.
      this.documents = documents;
      AppLog.logWithSource("[DownloadDocumentationManager] number of documents to download: ", Integer.toString(this.documents.size()));
      AppLog.logWithSource("[DownloadDocumentationManager] number of images to download: ", Integer.toString(arrayList2.size()));
      AppLog.logWithSource("[DownloadDocumentationManager] download size: ", Long.toString(overall)); this.downloadSize = overall;
      runnable = new Runnable() {
        @Override
        public void run() {
          checkSpaceAndStart(DocumentationDownloadManager.this);
        }
      };
    } else {
      // The loading state ends immediately, and the error dialog itself is posted.
      if (this.callback != null) {
        this.callback.onDismiss();
      }
      runnable = new Runnable() {
        @Override
        public void run() {
          ActionDialog.create(context, AppUtils.getString(StringIds.TR_ATENCION), AppUtils.getString(StringIds.TR_ERROR_OBTENIENDO_DOCUMENTACION), (String) null, (String) null, true).show();
        }
      };
    }
    this.handler.post(runnable);
  }

  @Override
  public void onFailure(Column requestID) {
    if (this.callback != null) {
      this.callback.onDismiss();
    }
    this.handler.post(new Runnable() {
      @Override
      public void run() {
        ActionDialog.create(context, AppUtils.getString(StringIds.TR_ATENCION), AppUtils.getString(StringIds.TR_ERROR_OBTENIENDO_DOCUMENTACION), (String) null, (String) null, true).show();
      }
    });
  }

  /**
   * Entry point. It first tells the callback to show a starting state, then branches. Online
   * without a single document, it fetches the structure asynchronously with this object as the
   * callback. Online with one document, it queues that document. Offline, it dismisses and shows
   * the connection-required dialog.
   */
  public void start() {
    if (this.callback != null) {
      this.callback.onUpdate(null, 0);
    }
    if (AppUtils.isConnected(this.context) && this.singleDocument == null) {
      AppUtils.isConnected(this.context);
      DocumentationRequest request = new DocumentationRequest();
      DocumentationParser parser = new DocumentationParser();
      new BaseService<>(parser).enqueue(request, this);
    } else if (AppUtils.isConnected(this.context)) {
      this.documents = new ArrayList<>();
      // The single document's getIconSizeType is taken as the whole download size. The check is
      // posted, as in onSuccess, so the dialog opens on the handler's thread.
      this.documents.add(this.singleDocument); this.downloadSize = (long) this.singleDocument.getIconSizeType();this.handler.post(new Runnable() {
        @Override
        public void run() {
          checkSpaceAndStart(DocumentationDownloadManager.this);
        }});
    } else {
      if (this.callback != null) {
        this.callback.onDismiss();
      }
      String title = AppUtils.getString(StringIds.TR_ATENCION);
      String message = AppUtils.getString(StringIds.TR_NECESITAS_CONEXION_A_INTERNET_PARA_UTILIZAR_ESTA_FUNCIONALIDAD);
      ActionDialog.create(this.context, title, message, null, null, true).show();
    }
  }

  /**
   * Called from updateProgress at 100%. It saves the structure, then opens the result dialog on
   * the handler thread; that dialog's accept button calls onCancel and closes it. If a listener is
   * set, success refreshes the owner panel's download state and calls its onRefresh, while an
   * error calls onConfirm at once.
   */
  public void showResultDialog(final boolean error) {
    QuizPreferences.getInstance().saveString("KEY_DOWNLOAD_DOCUMENTS_STRUCTURE", this.documentsStructure);
    this.handler.post(new Runnable() {
      @Override
      public void run() {
        View.OnClickListener listener = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onCancel();
            resultDialog.dismiss();
          }
        }; resultDialog = new DownloadResultDialog(context, error, listener); resultDialog.show();if (DocumentationDownloadManager.this.listener != null && !error) {
          FolderActionListener actonListener = (FolderActionListener) DocumentationDownloadManager.this.listener;
          DocumentPanel.refreshDownloadState(actonListener.owner);
          actonListener.owner.listener.onRefresh();
        } else if (DocumentationDownloadManager.this.listener != null) {((FolderActionListener) DocumentationDownloadManager.this.listener).onConfirm();}
      }
    });
  }

  /** A progress broadcast of the download service reached the panel. */
  public void onProgress(float percent, float downloadedSize, float fileSize, boolean error) {
    updateProgress(percent, downloadedSize, fileSize, error);
  }

  /**
   * Needs the progressDialog created by startDownload; without it, updates are ignored. The first
   * call sets up the gif. Every call converts the sizes, shows the percent and the sizes, and
   * finishes the download at 100%.
   */
  public void updateProgress(float percent, float downloadedSize, float fileSize, boolean error) {
    DownloadProgressDialog dialog = this.progressDialog;
    if (dialog != null) {
      // gifView also marks the first update, so the animation is loaded only once per dialog.
      if (dialog.gifView == null) {
        dialog.gifView = (ImageView) dialog.contentView.findViewById(ViewIds.gif_dialog_download_doc_progress);
        dialog.gifView.setVisibility(View.VISIBLE);
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(dialog.gifView, -1);
        GenericRequestBuilder request;
        // When flag is false, the download gif setting is used; when it is true, the secondary
        // one. A file of that name in the media directory is loaded instead of the URL, and an
        // empty setting or missing ColorSettings falls back to the bundled download_gif.
        if (!dialog.flag && ColorSettings.getInstance() != null && !AppUtils.isEmpty(ColorSettings.getInstance().getDownloadGifUrl())) {
          File file = new File(WikiQuizApplication.getInstance().getMediaDir(), ColorSettings.getInstance().getDownloadGifUrl());
          request = file.exists() ? Glide.with(dialog.context).load(file) : Glide.with(dialog.context).load(ColorSettings.getInstance().getDownloadGifUrl());
          request.into(target);
        } else if (!dialog.flag) {
          request = Glide.with(dialog.context).load(Integer.valueOf(DrawableResources.download_gif));
          request.into(target);
        }
        GenericRequestBuilder secondaryRequest;
        if (dialog.flag && ColorSettings.getInstance() != null && !AppUtils.isEmpty(ColorSettings.getInstance().getSecondaryDownloadGifUrl())) {
          File file = new File(WikiQuizApplication.getInstance().getMediaDir(), ColorSettings.getInstance().getSecondaryDownloadGifUrl());
          secondaryRequest = file.exists() ? Glide.with(dialog.context).load(file) : Glide.with(dialog.context).load(ColorSettings.getInstance().getSecondaryDownloadGifUrl());
          secondaryRequest.into(target);
        } else if (dialog.flag) {
          secondaryRequest = Glide.with(dialog.context).load(Integer.valueOf(DrawableResources.download_gif));
          secondaryRequest.into(target);
        }
      }
      // Uses the largest unit whose value reaches 1 and rounds to two places. For example,
      // 1,572,864 bytes is 1536 KB, then 1.5 MB, shown as "1.5MB". Below 1024, the raw byte count
      // is shown with B.
      float downloadedKb = downloadedSize / 1024.0F;
      float downloadedMb = downloadedKb / 1024.0F;
      float downloadedGb = downloadedMb / 1024.0F;
      String totalUnit = "KB";
      String downloadedUnit;
      if (downloadedGb >= 1.0F) {
        downloadedSize = AppUtils.round(downloadedGb, 2);
        downloadedUnit = "GB";
      } else if (downloadedMb >= 1.0F) {
        downloadedSize = AppUtils.round(downloadedMb, 2);
        downloadedUnit = "MB";
      } else if (downloadedKb >= 1.0F) {
        downloadedSize = AppUtils.round(downloadedKb, 2);
        downloadedUnit = "KB";
      } else {
        downloadedUnit = "B";
      }
      // Same conversion for the dialog's total. totalUnit starts as KB, so the KB branch does not
      // need to set it.
      float totalSize = dialog.totalSize;
      float totalKb = totalSize / 1024.0F;
      float totalMb = totalKb / 1024.0F;
      float totalGb = totalMb / 1024.0F;
      if (totalGb >= 1.0F) {
        totalSize = AppUtils.round(totalGb, 2);
        totalUnit = "GB";
      } else if (totalMb >= 1.0F) {
        totalSize = AppUtils.round(totalMb, 2);
        totalUnit = "MB";
      } else if (totalKb >= 1.0F) {
        totalSize = AppUtils.round(totalKb, 2);
      } else {
        totalUnit = "B";
      }
      dialog.hideOverlay();
      dialog.showProgressContainer();
      // The text shows the percent rounded to two places, while the bar gets the truncated
      // integer. For example, 42.678 shows "42.68%" with the bar at 42.
      float roundedPercent = AppUtils.round(percent, 2);
      dialog.progressBar.setProgress((int) roundedPercent);
      dialog.percentageText.setText(roundedPercent + "%");
      dialog.sizeText.setText(downloadedSize + downloadedUnit + "/" + totalSize + totalUnit);
      // Only exactly 100 after rounding ends the download. finished keeps a repeated 100% update
      // from opening a second result dialog or calling onFinish2 again.
      if (roundedPercent == 100.0F && !dialog.finished) {
        dialog.dismiss();
        ((DocumentationDownloadManager) dialog.manager).showResultDialog(error);
        dialog.finished = true;
        dialog.callback.onFinish2();
      }
    }
  }

  /**
   * Only stores state; nothing happens until start is called. listener is left for the caller to
   * set.
   */
  public DocumentationDownloadManager(Context context, DownloadViewCallback callback, Handler handler, boolean showAttention, Content singleDocument) {
    this.flag = showAttention; this.context = context; this.handler = handler; this.singleDocument = singleDocument; this.callback = callback;
  }

  /**
   * Same check as hasStoredImage, but under the directory returned by getPendingValue.
   */
  public static boolean hasStoredDocument(String name) {
    File file = new File((WikiQuizApplication.getInstance().getPendingValue() + File.separator + AppUtils.encodeFileName(name)));
    return file.exists();
  }

  /**
   * Shared by the cancel button and the result dialog's accept button. It only notifies the
   * listener, which it casts to FolderActionListener.
   */
  public void onCancel() {
    if (this.listener != null) {
      ((FolderActionListener) this.listener).onConfirm();
    }
  }

  public interface DownloadViewCallback {
    void onUpdate(String message, int progress);

    void onShowProgress();

    void onFinish2();

    void onDismiss();
  }

  public static interface DownloadFinishListener {}

  /** A path of a file already on the device (absolute, file URI or under the app's files), not a URL. */
  public static boolean isLocalPath(String path) {
    // Returns false for null. Only a leading slash or a "file:" prefix counts, so a relative path
    // returns false.
    return path != null && (path.startsWith("/") || path.startsWith("file:"));
  }

  /**
   * A screen that starts downloads and follows them through the service's progress broadcast: it
   * registers for it when the progress dialog shows and unregisters when the download ends.
   */
  public interface Listener extends DownloadViewCallback {
    void registerDownloadProgress();

    void unregisterDownloadProgress();

    void onDownloadUpdate(String path, int position);

    void onDownloadCancelled();

    @Override
    default void onUpdate(String message, int progress) {
      onDownloadUpdate(message, progress);
    }

    @Override
    default void onShowProgress() {
      registerDownloadProgress();
    }

    @Override
    default void onFinish2() {
      unregisterDownloadProgress();
    }

    /**
     * Reached whenever the manager ends its loading state, not only when the user cancels: it is
     * called at every space check and on offline or failed requests.
     */
    @Override
    default void onDismiss() {
      onDownloadCancelled();
    }
  }
}
