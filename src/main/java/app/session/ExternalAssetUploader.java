/*
 * Gives a content editor a cover image in three ways: a device image from ImagePicker, a random
 * suggested stock photo fetched from the server, or a stock photo chosen on another screen, which
 * arrives by local broadcast and is then uploaded. All server calls go through request(), which
 * shows a no-connection dialog instead of sending when the device is offline and the request is
 * not cacheable. Replies come back to onSuccess and onFailure as this object's ServiceCallback.
 * Those methods post to the handler and hand the resulting URL to host.onAssetReady. The
 * constructor registers both broadcast receivers and needs an Activity as its context.
 */
package app.session;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmeren.wikiquiz.docs.coco.CreateArticleActivity;

import app.api.base.ApiRequest;
import app.api.base.BaseService;
import app.api.base.ResponseParser;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.content.create.CreateContentView;
import app.core2.StringIds;
import app.dialog2.ExternalAssetDialog;
import app.dialog2.NetworkConnectionDialog;
import app.dialog2.RandomImagesDialog;
import app.zenvobex.ExternalPhotosData;
import app.zenvobex.ExternalPhotosParser;
import app.zenvobex.ExternalUploadParser;
import app.zenvobex.ExternalUploadRequest;
import app.zenvobex.ExternalUploadResult;
import app.zenvobex.RandomZenvoBexRequest;
import app.model.Column;
import app.text.StringUtils;
import common.util.AppUtils;

public class ExternalAssetUploader implements ExternalAssetDialog.Host, RandomImagesDialog.Host, ServiceCallback {
	/**
	 * Built only by showUploadDialog; a successful fetch or upload in onSuccess, or a saved device
	 * image in ImageCaptureCallback, dismisses it when it is set.
	 */
	public RandomImagesDialog randomImagesDialog;
	/**
	 * Replaced on each showProgress call; ImageCaptureCallback dismisses it once a device image
	 * has been saved.
	 */
	public ExternalAssetDialog assetDialog;
	public Context context;
	/**
	 * Gets every result: remote URLs through onAssetReady, local paths through onAssetSelected,
	 * and onCancelled when the chooser is cancelled; setUploadListener can swap it.
	 */
	public UploadHost host;
	/**
	 * Sent with contentType in the random photo request and given to RandomImagesDialog.
	 */
	public final String contentId;
	public String contentType;
	public ImagePicker cameraHelper;
	/**
	 * Bound to the looper of the thread that ran the constructor; service replies and capture
	 * callbacks post here, so host calls run on that thread.
	 */
	public Handler handler;
	public final boolean readOnly;
	/**
	 * Set by attach; the cancel broadcast calls its onRefresh, and while it is null that broadcast
	 * has no effect.
	 */
	public ResultListener resultListener;
	/** The chooser dialog on screen, the device picker, and what the stock photo screen is started with. */
	public ExternalAssetDialog chooserDialog;
	public ImagePicker owner;
	public Activity caller;
	public int requestCode = 4100;
	/** The device picker under the name the article editor opens it by. */
	public ImagePicker picker;
	/** The editor's key the picked image is for. */
	public String targetKey;
	/**
	 * A copy of contentType taken in the constructor.
	 */
	public String target;
	/**
	 * True when the host is the article editor.
	 */
	public boolean extra;

	/**
	 * Implemented by the editing screen; onAssetReady receives a server URL (random photo or
	 * upload result), while onAssetSelected receives the local path of an image from the device
	 * picker.
	 */
	public interface UploadHost {
		void onAssetReady(final String url);

		void onAssetSelected(String imagePath);

		void onCancelled();

		void onDone();
		
		void onRetry();

		/** The loading shown while the suggestions load goes away (what onRetry does for the host). */
		default void hideOverlay() {
			onRetry();
		}
	}

	/**
	 * Whatever attach was given, cast to this type; it is told to refresh when an upload is
	 * cancelled.
	 */
	public interface ResultListener {
		public void onRefresh();
	}

	/**
	 * E ties the parser's response type to the service. When the request is not sent, the callback
	 * is never invoked, so neither onSuccess nor onFailure runs and the caller is only shown the
	 * dialog. Cacheable requests are sent even offline.
	 */
	public <E extends ServiceResponse> void request(ApiRequest request, ResponseParser<E> parser, ServiceCallback callback) {
		if (!AppUtils.isConnected(context) && !request.cacheable) {
			final NetworkConnectionDialog dialog = new NetworkConnectionDialog(context,
					AppUtils.translate(StringIds.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO),
					AppUtils.translate(StringIds.TR_ACEPTAR));
			// The dialog's cancel view only dismisses it; nothing is retried after connection
			// returns.
			dialog.cancelListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			};
			dialog.cancelView.setOnClickListener(dialog.cancelListener);
			dialog.show();
		} else {
			new BaseService<E>(parser).enqueue(request, callback);
		}
	}

	/**
	 * context must be an Activity, because it is cast at two points below and any other Context
	 * throws ClassCastException. The receiver fields are initialised before this body runs, so
	 * they are non-null when registered here.
	 */
	public ExternalAssetUploader(Context context, UploadHost host, Bundle savedState, String id, String contentType,
			boolean readOnly) {
		this.context = context;
		this.contentId = id;
		this.contentType = contentType;
		this.host = host;

		// registers the upload receiver and returns the filter for the cancel action
		IntentFilter uploadFilter = StringUtils.intentFilter("UPLOAD_EXTERNAL_ASSET");
		IntentFilter cancelFilter = StringUtils.registerAndFilter(LocalBroadcastManager.getInstance(this.context), uploadReceiver,
				uploadFilter, "CANCEL_UPLOAD_EXTERNAL_ASSET");
		// Both receivers go through LocalBroadcastManager, so only broadcasts sent inside this app
		// reach them.
		LocalBroadcastManager.getInstance(this.context).registerReceiver(cancelReceiver, cancelFilter);

		// The callback holds this uploader, so a saved image reaches host and handler; savedState
		// is passed on unchanged.
		cameraHelper = new ImagePicker((Activity) this.context, new ImageCaptureCallback(this), savedState);
		// One picker object under three field names, each read by a different caller.
		owner = cameraHelper;
		picker = cameraHelper;
		caller = (Activity) this.context;
		target = contentType;
		extra = host instanceof CreateArticleActivity;
		// Handler() with no arguments needs a looper on the current thread and throws otherwise.
		handler = new Handler();
		this.readOnly = readOnly;
	}

	/**
	 * Handles upload broadcasts. IS_ARTICLE chooses which kind of host reacts, so when an article
	 * editor and a content view both hold uploaders, only the matching one uploads. If the flag is
	 * missing, getBoolean gives false and only a CreateContentView host reacts.
	 */
	public BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			boolean isArticle = extras.getBoolean("IS_ARTICLE");
			if ((isArticle && host instanceof CreateArticleActivity) || (!isArticle && host instanceof CreateContentView)) {
				String imagePath = extras.getString("EXTERNAL_ASSET_URL");
				String externalId = extras.getString("EXTERNAL_ASSET_ID");
				// The uploaded result returns through onSuccess under the action
				// "UPLOAD_EXTERNAL_ASSET".
				uploadAsset(externalId, imagePath);
			}
		}
	};

	public BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (resultListener != null)
				resultListener.onRefresh();
		}
	};

	/**
	 * Builds a new chooser each call, with this object as its host; cancelling it, for example
	 * with back, reports onCancelled to the host.
	 */
	public void showProgress() {
		assetDialog = new ExternalAssetDialog(context, this);
		assetDialog.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				host.onCancelled();
			}
		});
		chooserDialog = assetDialog;
		assetDialog.show();
	}

	/** The content has no image of its own: a suggested stock photo is fetched as its cover. */
	public void clear() {
		loadRandomAssets();
	}

	/** Lets the user choose the image: camera, gallery or a stock photo. */
	public void pickImage() {
		showProgress();
	}

	/** Fetches a suggested stock photo; it comes back through the host's onAssetReady. */
	public void pickRandomImage() {
		loadRandomAssets();
	}

	/** The host that hears of picked and uploaded images. */
	public void setUploadListener(UploadHost listener) {
		this.host = listener;
	}

	/**
	 * The reply arrives in onSuccess as "GET_RANDOM_EXTERNAL_ASSETS", and only the first photo's
	 * regular URL is used.
	 */
	public void loadRandomAssets() {
		ApiRequest request = new RandomZenvoBexRequest(contentId, contentType, 1);
		request(request, new ExternalPhotosParser(), this);

	}

	/**
	 * The given context must implement ResultListener, or the cast throws ClassCastException.
	 */
	public void attach(Context context) {
		resultListener = (ResultListener) context;
	}

	/**
	 * The error details are not shown; a generic translated message is displayed on the handler's
	 * thread.
	 */
	@Override
	public void onFailure(Column errors) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AppUtils.showError(context, AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));
			}
		});
	}

	/**
	 * The action string picks how the response is cast. For example, a successful
	 * "GET_RANDOM_EXTERNAL_ASSETS" reply passes photos.get(0).urlRegular to onAssetReady and then
	 * closes the random images dialog. A null or unsuccessful response shows the generic error
	 * instead.
	 */
	@Override
	public void onSuccess(final String action, final ServiceResponse response) {

		handler.post(new Runnable() {
			@Override
			public void run() {
				if (response != null && response.success) {
					if ("GET_RANDOM_EXTERNAL_ASSETS".equals(action)) {
						host.onAssetReady(((ExternalPhotosData)response).photos.get(0).urlRegular);
					} else if ("UPLOAD_EXTERNAL_ASSET".equals(action)) {
						host.onAssetReady(((ExternalUploadResult)response).result);
					} else {
						// An unknown action returns without calling the host, dismissing a dialog
						// or showing an error.
						return;
					}
					if (randomImagesDialog != null)
						randomImagesDialog.dismiss();
				} else {
					AppUtils.showError(context, AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));
				}
			}
		});
	}

	/**
	 * Sends the chosen stock photo's id and URL, and the server's reply string becomes the host's
	 * asset URL.
	 */
	public void uploadAsset(String imageId, String imagePath) {
		ApiRequest request = new ExternalUploadRequest(imageId, imagePath);
		request(request, new ExternalUploadParser(), this);
	}

	/**
	 * Keeps the dialog so that a later successful result or a saved capture can dismiss it.
	 */
	public void showUploadDialog() {
		randomImagesDialog = new RandomImagesDialog(context, this, contentId, contentType);
	}
}
