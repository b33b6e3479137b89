/*
 * Base for the dialogs here. It extends AlertDialog, but it builds and shows a second AlertDialog,
 * held in dialog, around a view inflated from the subclass's getLayoutId. The constructor looks up
 * optional loading views by id and colors them when color settings exist. A layout may lack any of
 * them, so later uses check for null. loadData sends a request through BaseService when the
 * network is up or the request is cacheable, and otherwise shows a NetworkConnectionDialog. The
 * service callbacks post their work to handler, so it runs on the thread that built the dialog.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import common.util.AppUtils;

import com.pnikosis.materialishprogress.ProgressWheel;

import app.api.base.ApiRequest;
import app.api.base.BaseService;
import app.api.base.ResponseParser;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.core2.Styles;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model.Column;
import app.model2.ColorSettings;
import app.listener.DismissListener;

public abstract class BaseDialog extends AlertDialog implements ServiceCallback {

	public                Context context;
	public                Handler handler;
	public            String  tag;
	public            View    contentView;
	/**
	 * The dialog that is actually displayed; show and dismiss on this object are redirected to it.
	 */
	public final      AlertDialog dialog;
	/**
	 * Null when the layout has no view with this id; showOverlay and hideOverlay then do nothing.
	 */
	public final      ViewGroup   loadingOverlay;
	public final ProgressWheel progressWheel;
	public          ProgressBar   progressBar;
	public          ViewGroup     progressContainer;
	public          DismissListener callbacks;

	public BaseDialog(Context context, String tag) {

		super(context, 0);

		Context inflaterContext = context;
		this.context = context;
		// Bound to the constructing thread's looper, so runnables posted from service callbacks
		// run there.
		handler = new Handler();
		this.tag = tag;

		// the layout id may depend on the tag, so it is resolved after the tag is set
		int layoutId = getLayoutId();

		LayoutInflater inflater = LayoutInflater.from(inflaterContext);

		contentView = inflater.inflate(layoutId, null);

		ColorSettings colors = ColorSettings.getFirstInstance();

		loadingOverlay = contentView.findViewById(ViewIds.container_fragment_challenges_progress_loading);

		// Without color settings the overlay keeps the layout's background.
		if (loadingOverlay != null && colors != null) {
			loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
		}

		progressWheel = contentView.findViewById(ViewIds.progress_view_fragment_challenge);

		if (progressWheel != null && colors != null) {
			progressWheel.setBarColor(colors.getTextColor());
		}

		progressContainer = contentView.findViewById(ViewIds.container_progress_bar_loading);

		progressBar = (ProgressBar) contentView.findViewById(ViewIds.determinateBar);

		// The inner dialog receives contentView, so the findViewById calls in subclasses search
		// this inflated layout.
		AlertDialog.Builder builder = new AlertDialog.Builder(context, Styles.AlertDialogThemeDocs);

		builder.setView(contentView);
		dialog = builder.create();
	}

	public <E extends ServiceResponse> void loadData(ApiRequest request, ResponseParser<E> parser, ServiceCallback callback) {
		// A cacheable request is sent even offline. In the other branch nothing is sent and the
		// callback is not called; the user sees the connection dialog instead.
		if(AppUtils.isNetworkAvailable(context) || request.cacheable) {
			BaseService<E> service = new BaseService<>(parser);
			service.enqueue(request,callback);
		} else {

			// Hides a progress area that may already have been shown for this load.
			if (progressContainer != null && progressBar != null) {
				progressContainer.setVisibility(View.GONE);
			}

			String title   = AppUtils.getString(StringIds.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO);
			String textCTA = AppUtils.getString(StringIds.TR_ACEPTAR);

			final NetworkConnectionDialog networkConnectionDialog = new NetworkConnectionDialog(context, title, textCTA);

			// The connection dialog only closes itself; the request is not retried.
			networkConnectionDialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					networkConnectionDialog.dismiss();
				}
			});
			networkConnectionDialog.show();
		}
	}

	/**
	 * Runs the two-argument constructor first, so the inner dialog exists before its window is
	 * adjusted. A null gravity keeps the default placement. When dimBehind is false the dim flag
	 * is cleared both in the params and on the window, and the params are written back at the end.
	 */
	public BaseDialog(Context context, String tag, Integer gravity, boolean dimBehind) {
		this(context, tag);

		Window window = dialog.getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();

		if (gravity != null) {
			lp.gravity = gravity;
		}

		if (!dimBehind){
			lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		window.setAttributes(lp);

	}

	@Override
	public void	onFailure(Column error) {
		// The error object is not read; the toast is posted to the handler's thread.
		handler.post(new ErrorRunnable(this));
	}

	@Override
	public void onSuccess(String endpoint, ServiceResponse response) {
		// Each success passes through MaintenanceRunnable, which hides the progress area and,
		// depending on the response's flags, may open the maintenance or update screen.
		handler.post(new MaintenanceRunnable(this, response));
	}

	public abstract int getLayoutId();

	@Override
	public void show() {
		// Showing also makes the loading overlay visible, and subclasses hide it when their
		// content is ready. Exceptions from showing or dismissing are printed and not rethrown.
		try {
			dialog.show();

			showOverlay();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void dismiss() {

		try {
			dialog.dismiss();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void showProgressBar() {
			// Both progress views must exist; only the container's visibility changes, not the
			// bar's value.
			if (progressContainer != null && progressBar != null) {
				progressContainer.setVisibility(View.VISIBLE);
			}
	}

	public void showOverlay() {
		if (loadingOverlay != null && progressWheel != null) {
			loadingOverlay.setVisibility(View.VISIBLE);
		}
	}

	public void hideOverlay() {
		if (loadingOverlay != null && progressWheel != null) {
			loadingOverlay.setVisibility(View.GONE);
		}
	}

}
