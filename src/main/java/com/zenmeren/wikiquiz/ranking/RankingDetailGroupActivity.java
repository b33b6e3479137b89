/*
 * Shows one group's ranking for the category and entry selected in RankingSession. onCreate styles
 * the header from the category color and id, starts in a loading state with the list hidden, and
 * calls loadRanking. loadRanking sends a RankingGroupRequest through the base activity with this
 * activity as the callback. onSuccess opens the maintenance or version-error screen, or binds a
 * "RANKING_GROUP" result with top users through bindGroupRanking. Empty or failed results go to
 * showMessage. View changes made from callbacks are posted through the shared Handler.
 */
package com.zenmeren.wikiquiz.ranking;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.util.AppUtils;

import com.pnikosis.materialishprogress.ProgressWheel;

import analytics.AnalyticsManager;
import app.util.AppLog;
import app.model.Column;
import app.core2.DimenIds;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.QuizSession;
import app.ranking.RankingDetailGroupProgressHider;
import app.ranking.RankingSession;
import app.session.FontProvider;
import app.session.Navigator;
import app.session.SessionManager;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.ranking.category.RankingCategoryParser;
import app.api.ranking.category.RankingCategoryResponse;
import app.api.ranking.category.RankingGroupRequest;
import ranking.data.RankingStandings;
import ranking.data.RankingUser;
import d.f.d.o0.ranking.RankingAdapter;
import app.quiz.core.base.BaseActivity;

public class RankingDetailGroupActivity extends BaseActivity implements ServiceCallback {

    public TextView userNumberView;
    public TextView positionLabel;
    public TextView positionValue;
    public TextView emptyMessage;
    public RelativeLayout emptyContainer;
    public ProgressWheel progressWheel;
    public ListView rankingList;
    /**
     * Created along with the activity, so posted runnables run on the looper of the thread that
     * built it; callbacks use it to touch views.
     */
    public Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_ranking_detail;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no selected entry the title falls back to the generic group ranking text.
        setToolbarTitle(RankingSession.getInstance().selectedEntry!=null?RankingSession.getInstance().selectedEntry.name:AppUtils.getString(StringIds.TR_RANKING_DE_GRUPO));

        View root = findViewById(android.R.id.content);
        // RankingSession's category must be set before this activity starts, because it is
        // dereferenced here and below without a null check.
        root.setBackgroundColor(RankingSession.getInstance().category.color);

        ImageView iconView = (ImageView)findViewById(ViewIds.frg_rkdetail_img_type);
        String iconId = null;
        int resId = DrawableResources.ico_rk_best;
        //the category id selects the header icon
        switch (RankingSession.getInstance().category.id.toString()) {
            case "1":
                iconId = "RANKING_TOP_BEST";
                resId = DrawableResources.ico_rk_best;
                break;
            case "2":
                iconId = "RANKING_TOP_CHALLENGE";
                resId = DrawableResources.ico_rk_challenge;
                break;
            case "3":
                iconId = "RANKING_TOP_WISE";
                resId = DrawableResources.ico_rk_wise;
                break;
            case "4":
                iconId = "RANKING_TOP_FASTEST";
                resId = DrawableResources.ico_rk_fast;
                break;
            case "5":
                iconId = "RANKING_TOP_ACCURACY";
                resId = DrawableResources.ico_rk_accuracy;
                break;
        }
        AppUtils.loadIcon(iconId, iconView, resId);

        TextView tvtitle = (TextView)findViewById(ViewIds.frg_rkdetail_title);
        tvtitle.setTypeface(FontProvider.getInstance().medium);
        tvtitle.setText(RankingSession.getInstance().getCategoryName());
        tvtitle.setTextColor(theme.getIconColor());

        userNumberView = (TextView) findViewById(ViewIds.frg_rkdetail_user_number);
        userNumberView.setTypeface(FontProvider.getInstance().italic);
        userNumberView.setTextColor(theme.getIconColor());

        positionLabel = (TextView) findViewById(ViewIds.frg_rkdetail_user_position_label);
        positionLabel.setTypeface(FontProvider.getInstance().condensedRegular);
        positionLabel.setTextColor(theme.getIconColor());

        positionValue = (TextView) findViewById(ViewIds.frg_rkdetail_user_position_value);
        positionValue.setTypeface(FontProvider.getInstance().condensedRegular);
        positionValue.setTextColor(RankingSession.getInstance().category.color);

        emptyContainer = (RelativeLayout) findViewById(ViewIds.frg_rkdetail_empty_container);
        // The screen starts loading: the container is visible with its message hidden, the
        // progress wheel shows, and the list stays invisible until data is bound.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyMessage = (TextView) findViewById(ViewIds.frg_rkdetail_empty_msg);
        emptyMessage.setTypeface(FontProvider.getInstance().regular);
        emptyMessage.setText(AppUtils.getString(StringIds.TR_NO_HAY_RANKINGS_DISPONIBLES));
        emptyMessage.setVisibility(View.GONE);
        //init progress
        progressWheel = (ProgressWheel) findViewById(ViewIds.frg_rkdetail_progress);
        progressWheel.setBarColor(Color.WHITE);
        progressWheel.setVisibility(View.VISIBLE);
        //init list
        rankingList = (ListView) findViewById(ViewIds.frg_rkdetail_ranking_list);
        rankingList.setVisibility(View.INVISIBLE);

        // Three equal colors make a solid divider in the category color; setDividerHeight takes
        // pixels, so it is 2 px at every density.
        int[] colors = new int[3];
        colors[0] = RankingSession.getInstance().category.color;
        colors[1] = RankingSession.getInstance().category.color;
        colors[2] = RankingSession.getInstance().category.color;
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,colors);
        rankingList.setDivider(gd);
        rankingList.setDividerHeight(2);
        rankingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
                RankingAdapter adapter = (RankingAdapter) rankingList.getAdapter();
                if (adapter==null) return;
                // A row inside the item range with a nonzero id opens a profile only when the
                // adapter shows friends and the session is first-checked; otherwise the click does
                // nothing. For example, with 10 items, position 10 or an id of 0 triggers a
                // reload.
                if (position < adapter.getCount() && id != 0L)
                {
                    if (adapter.showFriends && QuizSession.getCurrent().isFirstChecked()) {
                        AnalyticsManager.getInstance().sendEvent("PROFILE","ACCESS","RANKING");
                        // Item rows are RankingUser objects; their id selects the profile to open.
                        RankingUser entry = (RankingUser)adapter.getItem(position);
                        Navigator.openProfile(RankingDetailGroupActivity.this,entry.id,false);
                    }
                }
                else
                {
                    //a row past the items or without an id reloads the ranking
                    loadRanking();
                }
            }
        });

        loadRanking();

    }

    public final void loadRanking() {
        progressWheel.setVisibility(View.VISIBLE);
        // The request needs a selected entry; with none, as the title code above allows, a message
        // is shown instead.
        if (RankingSession.getInstance().selectedEntry == null) {
            progressWheel.setVisibility(View.GONE);
            showMessage(AppUtils.getString(StringIds.TR_NO_HAY_INFORMACION_DE_RANKING_DISPONIBLE));
            return;
        }
        // The request carries the world token, the category id, the world id and the entry id; its
        // result returns to onSuccess or onFailure on this activity.
        onRequest(new RankingGroupRequest(SessionManager.getInstance().getWorldToken(), RankingSession.getInstance().category.id, RankingSession.getInstance().worldId, RankingSession.getInstance().selectedEntry.id), new RankingCategoryParser(), this);
    }

    @Override
    public void onSuccess(final String via, final ServiceResponse response) {
        // The base class handles the response first; if that throws, the trace is printed and
        // nothing below runs, including hiding the progress wheel.
        try {
            super.onSuccess(via, response);
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }

        final String RANKING_GROUP = "RANKING_GROUP";

        //hide progress if showing
        if (progressWheel!=null)
            handler.post(new RankingDetailGroupProgressHider(this));

        // The checks run in order: maintenance wins over a version error, and both win over
        // success.
        if (response!=null && response.maintenance)
        {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[RankingDetailFragment] appInMaintenance");
                    AppUtils.openMaintenance(RankingDetailGroupActivity.this);
                }
            });
        }
        else
        if (response!=null && response.versionError)
        {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logWithSource("[RankingDetailFragment] received version_error: ", Boolean.toString(response.versionError));
                    AppUtils.openVersionError(RankingDetailGroupActivity.this);
                }
            });
        }
        else
        if (response!=null && Boolean.TRUE.equals(response.success)) {
            String message = null;
            // Success responses for any other request tag return here, after the progress hider
            // has already been posted.
            if (!RANKING_GROUP.equals(via)) return;
            // A success response tagged "RANKING_GROUP" is taken to be a RankingCategoryResponse.
            final RankingStandings standings = ((RankingCategoryResponse) response).category;
            // Binding needs at least one top user; null standings or an empty list fall through to
            // the no-data message.
            if (standings != null && standings.topUsers != null && standings.topUsers.size() > 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bindGroupRanking(standings);
                    }
                });
                return;
            } else {
                message = AppUtils.getString(StringIds.TR_NO_HAY_INFORMACION_DE_RANKING_DISPONIBLE);
            }

            //NO DATA
            showMessage(message);


        }
        else {
            String message = null;
            // A non-empty server message is preferred; otherwise the generic no-information text
            // is shown.
            if (!AppUtils.isNullOrEmpty(response.message)) message = response.message;
            if (message==null) message = AppUtils.getString(StringIds.TR_NO_HAY_INFORMACION_DE_RANKING_DISPONIBLE);

            //NO DATA
            showMessage(message);

        }
    }

    @Override
    public void onFailure(Column error) {
        String message = null;
        // The error's label is shown when present, with the unexpected-error text for group
        // rankings as the fallback.
        if (error!=null && !AppUtils.isNullOrEmpty(error.label)) message = error.label;
        if (message==null) message = AppUtils.getString(StringIds.TR_ERROR_INESPERADO_RECUPERANDO_RANKING_DE_GRUPO);

        showMessage(message);

    }

    @SuppressLint("StringFormatInvalid")
    public final void bindGroupRanking(final RankingStandings standings) {
        if (standings!=null) {
            try {
                // The raw placeholder string is filled with the total as text; for example, a
                // total of 42 puts "42" into the players label.
                userNumberView.setText(String.format(AppUtils.getRawString(StringIds.TR_X_JUGADORES_PLACEHOLDER), String.valueOf(standings.total)));

                // A position of 0 means the user is not ranked, so the label and value keep their
                // layout defaults and no scroll listeners are added.
                if (standings.userPosition.longValue() != 0L ) {
                    // The placeholder is filled with an empty string because the number is shown
                    // separately in positionValue.
                    positionLabel.setText(String.format(AppUtils.getRawString(StringIds.TR_TU_POSICION_X_PLACEHOLDER), ""));
                    positionValue.setText(String.valueOf(standings.userPosition));
                    positionValue.setVisibility(View.VISIBLE);
                    positionValue.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, AppUtils.dp(0), AppUtils.dp((int)getResources().getDimension(DimenIds.action_img))));
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position number is used directly as the list index: position 5
                            // scrolls to index 5.
                            rankingList.smoothScrollToPosition(standings.userPosition.intValue());
                        }
                    };
                    positionLabel.setOnClickListener(listener);
                    positionValue.setOnClickListener(listener);
                }

                // The adapter is created on the first bind and reused on reloads; setRanking
                // replaces its data.
                RankingAdapter adapter = (RankingAdapter) rankingList.getAdapter();
                if (adapter==null) {
                    adapter = new RankingAdapter(this);
                    rankingList.setAdapter(adapter);
                }
                adapter.setRanking(standings);

                // The count is read after setRanking, so standings that give the adapter no rows
                // show the "no rankings" text instead of the list.
                if (adapter.getCount()>0) {
                    rankingList.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                }
                else
                {
                    rankingList.setVisibility(View.INVISIBLE);

                    progressWheel.setVisibility(View.GONE);
                    emptyMessage.setText(AppUtils.getString(StringIds.TR_NO_HAY_RANKINGS_DISPONIBLES));
                    emptyMessage.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e) {
                // Any exception thrown while binding is printed, and the views are left in
                // whatever state they had reached.
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts to the handler so it can be called from any callback; it does not hide the progress
     * wheel, which onSuccess posts separately and loadRanking hides directly.
     */
    public final void showMessage(final String message) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                rankingList.setVisibility(View.INVISIBLE);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyMessage.setText(message);
                emptyMessage.setVisibility(View.VISIBLE);
            }
        });

    }
}
