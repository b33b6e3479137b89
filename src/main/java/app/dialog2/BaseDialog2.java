/*
 * Base for dialogs that inflate a layout into an AlertDialog, optionally show a loading overlay,
 * and fetch data through BaseService. The constructor inflates the subclass layout, tints the
 * optional loading views and builds the dialog; callers then use showDialog, showLoading and
 * loadData. Results come back through the ServiceCallback methods, which post to the handler.
 * Success hides the loading view and sends maintenance or version errors to app-wide screens,
 * while failure shows a translated toast.
 */
package app.dialog2;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core2.StringIds;
import app.core2.Styles;
import app.core2.ViewIds;
import app.api.base.ApiRequest;
import app.api.base.BaseService;
import app.api.base.ResponseParser;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.model2.ColorSettings;
import app.model.Column;
import app.listener.DismissListener;
import app.util.AppLog;

import common.util.AppUtils;

import com.pnikosis.materialishprogress.ProgressWheel;

public abstract class BaseDialog2 implements ServiceCallback
{
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the dialog; that thread must have one, which the main thread does.
     */
    public Handler handler;
    public View rootView;
    public Context context;
    public AlertDialog dialog;
    public ViewGroup loadingContainer;
    public ProgressWheel progressWheel;

    /**
     * Called from the constructor before subclass fields are assigned, so implementations must
     * return a value that does not read subclass instance state.
     */
    public abstract int getLayoutId();

    public DismissListener session;

    public <E extends ServiceResponse> void loadData(ApiRequest request, ResponseParser<E> parser, ServiceCallback callback)
    {
        // Offline requests go ahead only when they are cacheable; otherwise the user gets a
        // connection dialog, nothing is enqueued and the callback is never called on this path.
        if(!AppUtils.isNetworkAvailable(this.context) && !request.cacheable)
        {
            // Hidden here because no callback will arrive on this path to hide the loading view.
            hideLoading();
            Context context = this.context;
            String body = AppUtils.getTranslation(StringIds.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO);
            NetworkConnectionDialog dialog = new NetworkConnectionDialog(context, body, AppUtils.getTranslation(StringIds.TR_ACEPTAR));
            View.OnClickListener acceptListener = v -> dialog.dismiss();
            dialog.acceptClickListener = acceptListener;
            dialog.acceptButton.setOnClickListener(acceptListener);
            dialog.show();
        }
        else
        {
            // A new service is made per call, typed by the parser; the result goes to the callback
            // passed in, which is often this dialog.
            BaseService<E> service = new BaseService<E>(parser);
            service.enqueue(request, callback);
        }
    }

    public BaseDialog2(Context context)
    {
        this.context = context;
        this.handler = new Handler();

        this.rootView = LayoutInflater.from(this.context).inflate(this.getLayoutId(), null);
        // Both loading views are optional, and showLoading and hideLoading only act when both are
        // found in the layout.
        this.loadingContainer = (ViewGroup)rootView.findViewById(ViewIds.container_fragment_challenges_progress_loading);
        if(this.loadingContainer != null && ColorSettings.getFirstInstance() != null)
        {
            // Tinted only when colour settings exist; otherwise the layout's own background is
            // kept.
            this.loadingContainer.setBackgroundColor(ColorSettings.getFirstInstance().getAccentColor());

        }

        this.progressWheel = (ProgressWheel)this.rootView.findViewById(ViewIds.progress_view_fragment_challenge);
        if(this.progressWheel != null)
        {
            this.progressWheel.setBarColor(Color.WHITE);
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, Styles.AlertDialogTheme);
        dialogBuilder.setView(this.rootView);

        this.dialog = dialogBuilder.create();
    }

    public void showDialog()
    {
        try
        {
            // Any exception from show is printed and swallowed, so callers get no sign that the
            // dialog did not appear.
            this.dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void dismissDialog()
    {
        try
        {
            this.dialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showLoading()
    {
        if(this.loadingContainer != null && this.progressWheel != null)
        {
            this.loadingContainer.setVisibility(View.VISIBLE);
            // Alpha is set back to 1 so the overlay is fully opaque each time it is shown.
            this.loadingContainer.setAlpha(1);

            this.progressWheel.spin();
        }
    }

    public void hideLoading()
    {
        if(this.loadingContainer != null && this.progressWheel != null)
        {
            this.loadingContainer.setVisibility(View.GONE);

            this.progressWheel.stopSpinning();
        }
    }

    @Override
    public void onFailure(Column error)
    {
        // Posted so the toast runs on the handler's thread; the error argument is not read.
        this.handler.post(new ErrorToastRunnable(this));
    }

    @Override
    public void onSuccess(String url, final ServiceResponse response)
    {
        this.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                hideLoading();
                // Maintenance is checked first, so a response flagged for both maintenance and a
                // version error only shows the maintenance screen.
                if((response != null) && response.maintenance)
                {
                    AppLog.logDebug("[BaseDialog] appInMaintenance");

                    AppUtils.showMaintenance(context);
                }
                else if((response != null) && response.versionError)
                {
                    AppLog.logWithSource("[BaseDialog] received version_error: ", Boolean.toString(response.versionError));

                    AppUtils.showVersionError(context);
                }
            }
        });
    }
}
