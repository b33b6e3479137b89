/*
 * Subclasses give a layout id. onCreateView inflates it, reads the stored colours and session, and
 * picks out an optional loading layer and wheel, which the loading methods later toggle. Requests
 * go through sendRequest, which either queues them on a BaseService with the caller's parser and
 * callback or, when offline, hides loading and shows a notice. onError and onFailure only hide
 * loading, and onSuccess only runs the shared response check, so subclasses override these to act
 * on results. Several other methods are plain aliases that forward to these.
 */
package app.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pnikosis.materialishprogress.ProgressWheel;

import common.util.AppUtils;

import app.api.base.ApiRequest;
import app.api.base.BaseService;
import app.api.base.ResponseParser;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog2.NetworkConnectionDialog;
import app.model.Column;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.quiz.core.base.BaseActivity;

/**
 * Base of the app's fragments: inflates getLayoutId() into rootView, holds the stored theme and
 * world settings, shows a loading layer and sends requests with a connection check.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView; null before the view has been created.
     */
    public View rootView;

    /** Colours of the world (the stored theme). */
    public ColorSettings colorSettings;

    /** The stored world settings. */
    public QuizSession quizSession;

    /** The world tab this fragment shows, given by the screen that hosts it. */
    public int worldTabId;

    /** Loading layer of the layout and its wheel; either may be absent. */
    public View loadingLayout;
    public ProgressWheel progressWheel;

    /**
     * Bound to the main looper, so the view changes posted by the loading methods and the offline
     * notice run on the UI thread whichever thread calls them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Read each time the view is created, so a theme or session stored later is picked up only
        // on the next onCreateView.
        colorSettings = ColorSettings.getFirstInstance();
        quizSession = QuizSession.getCurrent();

        loadingLayout = rootView.findViewById(ViewIds.container_fragment_challenges_progress_loading);
        // Made transparent only when a theme is stored; otherwise the layout keeps its own
        // background.
        if (loadingLayout != null && colorSettings != null) {
            loadingLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        View wheel = rootView.findViewById(ViewIds.progress_view_fragment_challenge);
        // If the id resolves to some other view type, progressWheel stays null and the loading
        // methods skip it.
        if (wheel instanceof ProgressWheel) {
            progressWheel = (ProgressWheel) wheel;
            if (colorSettings != null) {
                progressWheel.setBarColor(colorSettings.getTextColor());
            }
        }
        return rootView;
    }

    public void showLoading() {
        // Posted rather than run directly, so it runs on the UI thread even when called from a
        // network callback, after any work already queued there.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                if (progressWheel != null) {
                    progressWheel.spin();
                }
            }
        });
    }

    public void hideLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
                if (progressWheel != null) {
                    progressWheel.stopSpinning();
                }
            }
        });
    }

    public void showContent() {
        hideLoading();
    }

    public void showContents() {
        hideLoading();
    }

    /**
     * Ends the session or asks for a new password when the response says so, like the screens
     * do (BaseActivity.checkResponse); then it throws and the caller stops.
     */
    public void onSuccess(String url, ServiceResponse response) throws Exception {
        BaseActivity.checkResponse(getActivity(), response);
    }

    public void onFailure(Column error) {
        // Failures and errors end the same way: only the loading layer is hidden.
        onError(error);
    }

    public void onError(Column error) {
        hideLoading();
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void executeRequest(ApiRequest request, ResponseParser parser, ServiceCallback callback) {
        // executeRequest and loadData both forward to sendRequest unchanged.
        sendRequest(request, parser, callback);
    }

    public void loadData(ApiRequest request, ResponseParser parser, ServiceCallback callback) {
        sendRequest(request, parser, callback);
    }

    /**
     * Sends when online or when the request may be answered from the cache; otherwise the loading
     * layer is hidden and a no-connection notice is shown, and the callback is never called.
     */
    public void sendRequest(ApiRequest request, ResponseParser parser, ServiceCallback callback) {
        Context context = getContext();
        // A cacheable request is sent even when offline or without a context. A request that is
        // neither online nor cacheable goes to the next branch.
        if ((context != null && AppUtils.isNetworkAvailable(context)) || request.cacheable) {
            new BaseService(parser).enqueue(request, callback);
        } else if (context != null) {
            hideLoading();
            // Copied into a final local so the posted Runnable can use it.
            final Context dialogContext = context;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final NetworkConnectionDialog dialog = new NetworkConnectionDialog(dialogContext,
                            AppUtils.getTranslation(StringIds.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO),
                            AppUtils.getTranslation(StringIds.TR_ACEPTAR));
                    // Cancel only dismisses the notice; the request is not retried.
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }
    }
}
