/*
 * Fetches random external photos for a query and source, lists them vertically, and passes a
 * tapped photo to the host for upload. The constructor wires the views and sends the first request
 * for three images while the overlay is visible. The dialog window appears only after a successful
 * response, half a second after the list is filled. The host is typed as Host, but every use casts
 * it to ExternalAssetUploader. The uploader's resultListener is told about closes and failures,
 * and its own host's overlay is hidden when loading ends.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.text.StringUtils;
import d.f.d.externalasset.ExternalAssetAdapter;
import d.f.d.externalasset.OnAssetClickListener;

import app.api.base.ServiceResponse;
import app.core2.AnimIds;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.zenvobex.ExternalPhotosData;
import app.zenvobex.ExternalPhotosParser;
import app.zenvobex.RandomZenvoBexRequest;
import app.model.Column;
import app.model2.Photo;
import app.session.ExternalAssetUploader;
import app.session.FontProvider;
import app.session.Navigator;

import java.util.ArrayList;

public class RandomImagesDialog extends BaseDialog implements OnAssetClickListener {

	public ExternalAssetAdapter adapter;
	public final String query;
	public final String source;

	public interface Host {
	}

	public RandomImagesDialog(Context context, Host host, String query, String source) {

		// Null gravity keeps the default placement, and true keeps the dimmed backdrop.
		super(context, "", null, true);

		showOverlay();

		this.query = query;
		this.source = source;

		// Must be an ExternalAssetUploader, because the click handlers and callbacks below cast it
		// to that type.
		this.host = host;

		final ImageView imageView_refresh = contentView.findViewById(ViewIds.iv_refresh);

		final Animation anim = AnimationUtils.loadAnimation(context, AnimIds.rotate_anticlockwise_360);

		ImageView close_iv = contentView.findViewById(ViewIds.iv_close);

		close_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closes only the inner dialog, then tells the uploader's listener to refresh and
				// hides the uploader host's overlay.
				RandomImagesDialog.this.dialog.dismiss();

				ExternalAssetUploader.ResultListener listener = ((ExternalAssetUploader) host).resultListener;

				if (listener != null) {
					listener.onRefresh();
				}

				((ExternalAssetUploader) host).host.hideOverlay();
			}
		});

		imageView_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Gives feedback and spins the icon, then asks for three new images; the list is
				// replaced when they arrive.
				imageView_refresh.performHapticFeedback(16, 2);

				imageView_refresh.startAnimation(anim);

				loadImages(RandomImagesDialog.this, 3);

			}
		});

		ImageView unsplash_iv = contentView.findViewById(ViewIds.iv_icon_unsplash);

		unsplash_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the photo provider's site in the browser through Navigator.
				Navigator.openUrl(RandomImagesDialog.this.context, "https://unsplash.com/?utm_source=ExampleApp&utm_medium=referral");
			}
		});


		TextView sugerencia_tv = contentView.findViewById(ViewIds.tv_title);
		sugerencia_tv.setTypeface(StringUtils.styledText(StringIds.TR_SUGERENCIAS, sugerencia_tv).bold);

		TextView recomendar_tv = contentView.findViewById(ViewIds.tv_text);
		recomendar_tv.setTypeface(StringUtils.styledText(StringIds.TR_TE_RECOMENDAMOS_IMAGENES, recomendar_tv).medium);

		TextView powered_by_tv = contentView.findViewById(ViewIds.tv_powered_by);
		powered_by_tv.setTypeface(FontProvider.getInstance().medium);

		RecyclerView recyclerView_random_images = contentView.findViewById(ViewIds.rv_random_images);

		// The list's own size does not depend on its items, so changing them needs no new layout
		// of the RecyclerView.
		recyclerView_random_images.setHasFixedSize(true);

		recyclerView_random_images.setBackgroundColor(Color.WHITE);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

		recyclerView_random_images.setLayoutManager(linearLayoutManager);

		// The adapter reports taps back to this dialog through onAssetClick.
		adapter = new ExternalAssetAdapter(context, this);

		recyclerView_random_images.setAdapter(adapter);

		showOverlay();

		// The dialog passes itself as the callback, so the result reaches the onSuccess and
		// onFailure overrides below.
		loadData(new RandomZenvoBexRequest(this.query, this.source, 3), new ExternalPhotosParser(), this);
	}

	/**
	 * Used by the refresh icon. images_number is the count sent with the request, and the overlay
	 * is shown again while it loads.
	 */
	public static void loadImages(RandomImagesDialog dialog, int images_number) {

		dialog.showOverlay();

		dialog.loadData(new RandomZenvoBexRequest(dialog.query, dialog.source, images_number), new ExternalPhotosParser(), dialog);
	}

	@Override
	public void onSuccess(final String endpoint, final ServiceResponse response) {

		// The maintenance check is posted first, so on the handler thread it runs before the list
		// is handled.
		handler.post(new MaintenanceRunnable(this, response));

		handler.post(new Runnable() {
			@Override
			public void run() {
				if (response != null && response.success) {

					// Only a response from this endpoint fills the list; a successful response
					// from any other endpoint changes nothing.
					if ("GET_RANDOM_EXTERNAL_ASSETS".equals(endpoint)) {

						ArrayList<Photo> photos = ((ExternalPhotosData) response).photos;
						// The items are replaced, not appended, so a refresh swaps out the whole
						// list.
						adapter.items.clear();
						adapter.items.addAll(photos);
						adapter.notifyDataSetChanged();

						// One 500 ms interval with no tick work, so onFinish runs once, half a
						// second after the list has been filled.
						new CountDownTimer(500, 500) {
							@Override
							public void onTick(long millisUntilFinished) {
								// not used
							}

							@Override
							public void onFinish() {
								// Skips showing when the context is an Activity that is finishing.
								// A context that is not an Activity always passes this check.
								if (!(getContext() instanceof Activity)
								 || !((Activity) getContext()).isFinishing()) {
									// Shows the inner dialog directly instead of calling show,
									// which would make the overlay visible again.
									dialog.show();
									hideOverlay();

									((ExternalAssetUploader) host).host.hideOverlay();
								}
							}
						}.start();
					}
				}
				else {
					// A null or unsuccessful response hides both overlays, shows the error toast,
					// tells the listener to refresh and closes the dialog.
					hideOverlay();

					((ExternalAssetUploader) host).host.hideOverlay();

					String ERROR_OBTENIENDO_INFORMACION = AppUtils.getString(StringIds.TR_ERROR_OBTENIENDO_INFORMACION);

					AppUtils.showToast(getContext(), ERROR_OBTENIENDO_INFORMACION);

					ExternalAssetUploader.ResultListener listener = ((ExternalAssetUploader) host).resultListener;

					if (listener != null) {
						listener.onRefresh();
					}

					dialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onFailure(Column error) {
		// The toast is shown through the handler; the uploader host's overlay and listener are not
		// touched on this path.
		handler.post(new ErrorRunnable(this));

		hideOverlay();
	}

	@Override
	public void onAssetClick(String id, String cover) {
		((ExternalAssetUploader) host).uploadAsset(id, cover);
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.dialog_random_external_asset;
	}

	/**
	 * Typed as the empty Host interface, but only ever read through casts to
	 * ExternalAssetUploader.
	 */
	public Host host;
}
