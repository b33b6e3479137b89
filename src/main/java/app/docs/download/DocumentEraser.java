package app.docs.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.docs.download.EraseDownloadsService;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import app.core2.DrawableResources;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog2.ActionDialog;
import app.dialog2.BaseDialog;
import app.docs.dialogs.DeleteAttentionDialog;
import app.docs.dialogs.ErasedDocsProgressDialog;
import app.docs.model.ItemType;
import app.document.view.ConfirmListener;
import app.document.view.DocumentPanel;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.PhotoItem;
import app.share.link.callback.LinkMarker;
import app.share.link.callback.ViewMarkerB;
import app.ui.addquestion.TranslatedActivity;

import java.io.File;

/**
 * Eraser. Encargado de borrar un documento de los ficheros locales de documentación
 */
public class DocumentEraser
    implements LinkMarker, ViewMarkerB
{

	/**
	 * Callback told when an erase begins and when the progress dialog reaches 100 percent.
	 */
	public interface EraseCallback
	{
		void onEraseStarted();

		void onEraseFinished();
	}

	/**
	 * Marker type with no methods; the code that reacts to it casts it to ConfirmListener, so any
	 * other implementation fails at that cast.
	 */
	public interface EraseObserver
	{
	}

	/**
	 * A screen that follows the erase service's progress broadcast: it registers when the erase
	 * begins and unregisters when it is over.
	 */
	public interface Listener extends EraseCallback
	{
		void registerEraseProgress();

		void unregisterEraseProgress();

		@Override
		default void onEraseStarted()
		{
			registerEraseProgress();
		}

		@Override
		default void onEraseFinished()
		{
			unregisterEraseProgress();
		}
	}

	/**
	 * Context aplicación
	 */
	public Context context;

	/**
	 * Manejador del threads
	 */
	public final Handler handler;

	/**
	 * Listener de Eliminar documento
	 */
	public EraseObserver listener;

	/**
	 * Progress dialog de borrado de ficheros
	 */
	public ErasedDocsProgressDialog progressDialog;

	public Content document;

	public long totalSize;

	public EraseCallback callback;

	/**
	 * Stores the arguments only; totalSize stays 0 until showDocumentSize runs, and eraseDocument
	 * passes that value on to the dialog and the service.
	 */
	public DocumentEraser(Context context, EraseCallback callback, Handler handler, Content document)
	{
		super();

		this.context = context;
		this.handler = handler;
		this.document = document;
		this.callback = callback;
	}

	/**
	 * Borra un documento de la memoria
	 * @param doc Documento a borrar
	 */
	public void eraseDocument(Content doc)
	{
		// Without a download directory nothing is erased; the user gets a notice instead and the
		// callback is never told the erase started.
		if(WikiQuizApplication.getInstance().getDownloadDir().exists())
		{
			// The dialog is created before the service starts so updateEraseProgress finds it once
			// progress broadcasts arrive.
			progressDialog = new ErasedDocsProgressDialog(context, this, totalSize, callback);

			callback.onEraseStarted();

			progressDialog.show();

			Context aContext = context;

			float eraseSize = totalSize;

			// The service reads this static context, so it must be set before the bind and start
			// calls.
			EraseDownloadsService.appContext = aContext;
			Intent serviceIntent = new Intent(aContext, EraseDownloadsService.class);
			serviceIntent.putExtra("ERASE_SIZE", eraseSize);
			serviceIntent.putExtra("DOCUMENT", doc);
			// Binds and also starts, so the service outlives the binding until stopAndUnbind is
			// called.
			aContext.bindService(serviceIntent, EraseDownloadsService.serviceConnection, Context.BIND_AUTO_CREATE);
			aContext.startService(serviceIntent);
		}
		else
		{
			// Posted to the handler so the dialog is created on the handler's thread.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					ActionDialog dialog = ActionDialog.create(context, AppUtils.translate(StringIds.TR_ATENCION), AppUtils.translate(StringIds.TR_NO_DISPONES_DE_DOCUMENTACION),
							null, null, true);
					dialog.show();

					if(listener != null)
					{
						ConfirmListener confirmListener = (ConfirmListener) listener;

						DocumentPanel.refreshDownloadState(confirmListener.owner);

						confirmListener.owner.listener.close();

					}
				}
			});
		}
	}

	/** Starts an erase: the size is measured and the confirmation dialog shown. */
	public void start()
	{
		showDocumentSize();
	}

	/**
	 * Calcula el tamaño ocupado y muestra el diálogo de confirmación de borrado
	 */
	public void showDocumentSize()
	{
		if(document == null)
		{
			File downloadsFile = WikiQuizApplication.getInstance().getDownloadDir();
			File tempFile = ((WikiQuizApplication) TranslatedActivity.instance2).getTempDir();

			long downloadDirSize = directorySize(downloadsFile);
			long tempSize = directorySize(tempFile);

			totalSize = (downloadDirSize + tempSize);
		}
		else
		{
			// An int total overflows above about 2 GB before it is copied into the long totalSize.
			int sumsize = 0;

			for(File file: document.getFiles())
			{
				sumsize += file.length();
			}

			// For a gallery the photo sizes and the extra size are added once.
			if(document.getType().equals(ItemType.GALLERY))
			{
				for(PhotoItem photoItem: document.getPhotos())
				{
					sumsize += photoItem.getFileSize();
				}

				sumsize += document.getExtraSize();
			}

			totalSize = sumsize;
		}

		// Picks the largest unit that is at least 1, rounded to two decimals; for example
		// 1,572,864 bytes gives 1.5 MB and 512 bytes stays "512.0B".
		String progressTotalUnit = "B";

		float progress = totalSize;

		float progressKb = progress / 1024;

		float progressMb = progressKb / 1024;

		float progressGb = progressMb / 1024;

		if(progressGb >= 1)
		{
			progressTotalUnit = "GB";

			progress = AppUtils.round(progressGb, 2);
		}
		else if(progressMb >= 1)
		{
			progressTotalUnit = "MB";

			progress = AppUtils.round(progressMb, 2);
		}
		else if(progressKb >= 1)
		{
			progressTotalUnit = "KB";

			progress = AppUtils.round(progressKb, 2);
		}

		String progressTotalString = progress + progressTotalUnit;

		DeleteAttentionDialog dialog = new DeleteAttentionDialog(context, this, progressTotalString, document);
		dialog.show();
	}

	/**
	 * Calcula el tamaño del directorio que sse pasa por parametro
	 * @param parentDirectory Directorio que queremos calcular el tamaño
	 * @return el tamaño en bytes del directorio
	 */
	public static long directorySize(File parentDirectory)
	{
		long length = 0L;

		// listFiles returns null for a plain file, a missing path or an unreadable directory, and
		// such entries count as zero.
		File[] listedFiles = parentDirectory.listFiles();

		if(listedFiles != null)
		{
			File[] files = parentDirectory.listFiles();

			for(File file: files)
			{
				if(file.isFile())
				{
					length += file.length();
				}
				else
				{
					// Anything not a plain file is walked recursively.
					length += directorySize(file);
				}
			}
		}

		return length;
	}

	/**
	 * Actualiza el progreso del diálogo de borrado y lo cierra al terminar
	 *
	 * @param percentage Porcentaje realizado
	 * @param erasedSize Memoria en bytes ya borrada
	 * @param eraseTotal Memoria en bytes total a borrar
	 */
	/** A progress broadcast of the erase service reached the panel. */
	public void onProgress(float percentage, float erasedSize, float eraseTotal)
	{
		updateEraseProgress(percentage, erasedSize, eraseTotal);
	}

	/** A progress broadcast of the erase service reached a list screen. */
	public void updateProgress(float percentage, float erasedSize, float eraseTotal)
	{
		updateEraseProgress(percentage, erasedSize, eraseTotal);
	}

	public void updateEraseProgress(float percentage, float erasedSize, float eraseTotal)
	{
		ErasedDocsProgressDialog dialog = progressDialog;

		if(dialog != null)
		{
			// Once the erased amount reaches the total, 100 percent is shown whatever percentage
			// came in.
			float progressPercentage = erasedSize >= eraseTotal ? 100 : percentage;

			// Carga el gif de progreso la primera vez
			if(dialog.gifView == null)
			{
				dialog.gifView = (ImageView) dialog.contentView.findViewById(ViewIds.gif_dialog_download_doc_progress);
				dialog.gifView.setVisibility(View.VISIBLE);

				GlideDrawableImageViewTarget gifTarget = new GlideDrawableImageViewTarget(dialog.gifView, -1);

				GenericRequestBuilder gifRequest;

				if(ColorSettings.getCurrent() != null && !AppUtils.isEmpty(ColorSettings.getCurrent().getLoadingGif()))
				{
					File gifFile = new File(WikiQuizApplication.getInstance().getAssetsDir(), ColorSettings.getCurrent().getLoadingGif());

					gifRequest = gifFile.exists() ? Glide.with(dialog.context).load(gifFile) : Glide.with(dialog.context).load(ColorSettings.getCurrent().getLoadingGif());
				}
				else
				{
					gifRequest = Glide.with(dialog.context).load(Integer.valueOf(DrawableResources.download_erase_gif));
				}

				gifRequest.into(gifTarget);
			}

			float erasedKb = erasedSize / 1024;

			float erasedMb = erasedKb / 1024;

			float erasedGb = erasedMb / 1024;

			// Starts as "KB" so the KB branch below needs no assignment of its own.
			String totalUnit = "KB";

			String erasedUnit;

			if(erasedGb >= 1)
			{
				erasedSize = AppUtils.round(erasedGb, 2);

				erasedUnit = "GB";
			}
			else if(erasedMb >= 1)
			{
				erasedSize = AppUtils.round(erasedMb, 2);

				erasedUnit = "MB";
			}
			else if(erasedKb >= 1)
			{
				erasedSize = AppUtils.round(erasedKb, 2);

				erasedUnit = "KB";
			}
			else
			{
				erasedUnit = "B";
			}

			float dialogTotal = dialog.totalSize;

			float totalKb = dialogTotal / 1024;

			float totalMb = totalKb / 1024;

			float totalGb = totalMb / 1024;

			if(totalGb >= 1)
			{
				dialogTotal = AppUtils.round(totalGb, 2);

				totalUnit = "GB";
			}
			else if(totalMb >= 1)
			{
				dialogTotal = AppUtils.round(totalMb, 2);

				totalUnit = "MB";
			}
			else if(totalKb >= 1)
			{
				dialogTotal = AppUtils.round(totalKb, 2);
			}
			else
			{
				totalUnit = "B";
			}

			dialog.prepareViews();

			dialog.refreshViews();

			float roundedPercentage = AppUtils.round(progressPercentage, 2);

			dialog.progressBar.setProgress((int) roundedPercentage);

			TextView sizeText;

			String sizeString;

			if(roundedPercentage >= 100)
			{
				dialog.percentText.setText("100%");

				sizeText = dialog.sizeText;

				// At 100 percent both sides show the total, so rounding differences never print a
				// smaller erased figure.
				sizeString = dialogTotal + totalUnit + "/" + dialogTotal + totalUnit;
			}
			else
			{
				dialog.percentText.setText(roundedPercentage + "%");

				sizeText = dialog.sizeText;

				sizeString = erasedSize + erasedUnit + "/" + dialogTotal + totalUnit;
			}

			sizeText.setText(sizeString);

			// Al completar el borrado se cierra el diálogo y se avisa al usuario
			if(roundedPercentage >= 100 && !dialog.finished)
			{
				dialog.dismiss();

				DocumentEraser eraser = (DocumentEraser) dialog.eraser;

				BaseDialog eraserDialog = eraser.progressDialog;

				if(eraserDialog != null)
				{
					eraserDialog.dismiss();
				}

				eraser.handler.post(new EraseDoneRunnable(eraser));

				dialog.finished = true;

				dialog.callback.onEraseFinished();
			}
		}
	}
}
