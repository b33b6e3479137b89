/*
 * Lists the levels a user can reach, loading them from the service as soon as the dialog is built.
 * The constructor styles the views from the first ColorSettings, posts ShowLoadingTask and calls
 * loadData with this class as callback. Both onSuccess and onFailure first post HideLoadingTask.
 * After that they post the maintenance or version-error screen, the level list, or an error
 * message shown by ShowErrorTask. Every view change goes through handler2, and the loaded levels
 * reach the adapter through refreshLevels.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.pnikosis.materialishprogress.ProgressWheel;

import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.levels.LevelsParser;
import app.levels.LevelsRequest;
import app.levels.LevelsResult;
import app.levels.ui.adapter.LevelListAdapter;
import app.model.Column;
import app.model2.ColorSettings;
import app.model2.HashtagItem;
import app.session.FontProvider;
import app.session.SessionManager;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class LevelsDialog extends BaseDialog2 implements ServiceCallback {

    public Context context2;
    public TextView errorView;
    public ProgressWheel progressWheel2;
    public Handler handler2;
    public RecyclerView recyclerView;
    public LevelListAdapter adapter;
    public RelativeLayout loadingContainer2;
    /**
     * One list kept for the dialog's life; each success clears and refills it, and the same list
     * object is handed to the adapter as pendingLevels.
     */
    public List<HashtagItem> levels;

    @SuppressLint("StringFormatInvalid")
    public LevelsDialog(Context context) {
        super(context);
        context2 = context;
        // A Handler made without arguments binds to the current thread's Looper, so the
        // constructor must run on a thread that has one; posted tasks then run there.
        handler2 = new Handler();

        levels = new ArrayList<>();
        ColorSettings settings = ColorSettings.getFirstInstance();
        // Without ColorSettings the constructor stops here: nothing is styled, no load starts, and
        // fields such as recyclerView and errorView stay null.
        if(settings==null) return;

        ViewGroup headerContainer = rootView.findViewById(ViewIds.container_dialog_levels_header);
        headerContainer.setBackgroundColor(settings.getTextColor());
        ImageView closeView = rootView.findViewById(ViewIds.img_dialog_help_close);
        AppUtils.applyTint(closeView, AppUtils.withAlpha(Color.WHITE, 100));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(session!=null) session.onDismiss();
                dismissDialog();
            }
        });

        TextView titleView = rootView.findViewById(ViewIds.tv_dialog_levels_title);
        titleView.setTypeface(FontProvider.getInstance().medium);
        titleView.setText(AppUtils.getTranslation(StringIds.TR_NIVELES));
        titleView.setTextColor(settings.getIconColor());

        TextView subtitleView = rootView.findViewById(ViewIds.tv_dialog_levels_subtitle);
        subtitleView.setTypeface(FontProvider.getInstance().light);
        subtitleView.setText(AppUtils.getTranslation(StringIds.TR_CONSULTA_LOS_NIVELES_QUE_PUEDES_CONSEGUIR));
        subtitleView.setTextColor(settings.getIconColor());

        errorView = rootView.findViewById(ViewIds.tv_dialog_levels_error);
        errorView.setTypeface(FontProvider.getInstance().regular);
        errorView.setTextColor(settings.getIconColor());
        errorView.setVisibility(View.GONE);

        loadingContainer2 = rootView.findViewById(ViewIds.container_dialog_levels_progress_loading);
        loadingContainer2.setBackgroundColor(settings.getTextColor());
        progressWheel2 = rootView.findViewById(ViewIds.progress_dialog_levels);
        progressWheel2.setBarColor(Color.WHITE);

        recyclerView = rootView.findViewById(ViewIds.recycler_levels);
        recyclerView.setHasFixedSize(true);
        recyclerView.setBackgroundColor(settings.getTextColor());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LevelListAdapter(context2);
        recyclerView.setAdapter(adapter);
        // Posted so the loading state appears once the handler's thread runs it, which is before
        // any result task posted later.
        handler2.post(new ShowLoadingTask(this));
        loadData(new LevelsRequest(SessionManager.getInstance().getWorldToken()), new LevelsParser(), this);
    }


    @Override
    public void onSuccess(String command, ServiceResponse result) {
        // Posted before any other result task; the handler runs posts in order, so the overlay is
        // hidden before the list or error is shown.
        handler2.post(new HideLoadingTask(this));

        if (result != null && result.maintenance) {
            handler2.post(new Runnable() {
                public void run() {
                    AppLog.logDebug("[LevelsDialog] appInMaintenance");
                    AppUtils.showMaintenance(context2);
                }
            });
        } else if (result != null && result.versionError) {
            handler2.post(new Runnable() {
                public void run() {
                    AppLog.logWithSource("[LevelsDialog] received version_error: ", Boolean.toString(result.versionError));
                    AppUtils.showVersionError(context2);
                }
            });
        } else if (result != null && Boolean.TRUE.equals(result.success)) {
            // A successful reply for any other command only hides the loading state.
            if ("LEVELS".equals(command)) {
                final LevelsResult data = (LevelsResult) result;
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        // Levels are replaced, not appended: two successive replies of five levels
                        // each leave five.
                        levels.clear();
                        levels.addAll(data.levels);
                        refreshLevels();
                    }
                });
            }
        } else {
            final String message = AppUtils.getTranslation(StringIds.TR_ERROR_OBTENIENDO_NIVELES);
            handler2.post(new ShowErrorTask(this, message));
        }
    }

    /**
     * Reuses the adapter already attached to recyclerView and creates one only if none is set,
     * then hands over levels, lets the adapter rebuild, and notifies a full data change.
     */
    public final void refreshLevels(){
        System.out.println("Refresh data");
        adapter = (LevelListAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new LevelListAdapter(context2);
            recyclerView.setAdapter(adapter);
        }
        if (levels != null) {
            adapter.pendingLevels = levels;
        }
        adapter.refreshLevels();
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onFailure(Column error) {
        // A failure follows the same order as an error reply: hide the loading state, then show
        // the translated error message.
        handler2.post(new HideLoadingTask(this));

        final String message = AppUtils.getTranslation(StringIds.TR_ERROR_OBTENIENDO_NIVELES);
        handler2.post(new ShowErrorTask(this, message));
    }

    @Override
    public int getLayoutId() {
        // The layout whose view ids the constructor looks up in rootView.
        return LayoutIds.dialog_levels;
    }
}
