/*
 * Shows five ranking summaries in coloured containers and a three-place podium, loaded with the
 * session's world token. onStart sends the general request, and onSuccess dispatches on the
 * request key and posts UI work through handler. updateRankingList fills the five header holders
 * and, for a non-anonymous session, the podium from the first summary's top users. For an
 * anonymous session a follow-up category request fills the podium through updateTopThree instead.
 * Tapping a container stores its summary in RankingSession before opening the detail screen.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.ranking.category.RankingCategoryParser;
import app.api.ranking.category.RankingCategoryRequest;
import app.api.ranking.category.RankingCategoryResponse;
import app.api.ranking.general.RankingGeneralParser;
import app.api.ranking.general.RankingGeneralRequest;
import app.api.ranking.general.RankingGeneralResponse;
import app.model2.ColorSettings;
import app.model2.HashtagItem;
import app.model2.QuizSession;
import app.ranking.RankingSession;
import ranking.view.RankingHeaderHolder;
import ranking.view.RankingTopHolder;
import app.session.FontProvider;
import app.session.SessionManager;
import app.ui.widget.UserAvatarWithLevel;
import common.util.AppUtils;
import analytics.AnalyticsManager;
import app.model.Column;
import ranking.data.RankingGroup;
import ranking.data.RankingStandings;
import ranking.data.RankingSummary;
import ranking.data.RankingUser;

import com.zenmeren.wikiquiz.ranking.RankingDetailActivity;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment con la lista de rankings
 */
public class RankingFragment extends BaseContentsFragment implements ServiceCallback {
    /**
     * Null until onCreateView runs, which is why hideProgress checks it.
     */
    public RelativeLayout mProgressContainer;
    public SwipeRefreshLayout swipeContainer;
    public List<ViewGroup> rankingContainers;
    public List<RankingHeaderHolder> rankingHolders;
    /**
     * Three podium slots, index j always showing position j + 1. They are filled either by
     * updateTopThree or by updateRankingList, depending on the session.
     */
    public List<RankingTopHolder> topRankingHolders;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. Every UI update made from the service callbacks goes through it.
     */
    public Handler handler = new Handler();

    /**
     * Despite its name, this sends a RankingCategoryRequest for the current session's category. It
     * is called only from onSuccess after QuizSession.getCurrent() was checked non-null, because
     * it dereferences that session without a check.
     */
    public final void requestGeneralRanking() {
        QuizSession session = QuizSession.getCurrent();
        Long categoryid = session.getCurrentCategoryId();
        RankingCategoryRequest request = new RankingCategoryRequest(SessionManager.getInstance().getWorldToken(), 1L, categoryid, 3, 0);
        sendRequest(request, new RankingCategoryParser(), this);
    }

    @Override
    public void onSuccess(String requestKey, ServiceResponse response) {
        // If the base onSuccess throws, the method returns before hideProgress, so the overlay
        // stays as it was and no update runs.
        try {
            super.onSuccess(requestKey, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        hideProgress();

        // Boolean.TRUE.equals treats a null success flag like false; in that case only the overlay
        // is hidden. Keys other than the two cases are ignored.
        if (Boolean.TRUE.equals(response.getSuccess())) {
            switch (requestKey) {
                case "RANKING_GENERAL":
                    final RankingGeneralResponse rankingGeneralResponse = (RankingGeneralResponse) response;
                    // The list update is posted so it runs on handler's thread. For anonymous
                    // sessions the category request is then chained, since updateRankingList
                    // leaves the podium alone for them.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateRankingList(rankingGeneralResponse.rankings);
                            if (QuizSession.getCurrent() != null && QuizSession.getCurrent().isAnonymous() != null
                                    && QuizSession.getCurrent().isAnonymous()) {
                                requestGeneralRanking();
                            }
                        }
                    });
                    break;

                case "RANKING_CATEGORY":
                    RankingCategoryResponse rankingCategoryResponse = (RankingCategoryResponse) response;
                    // A null category leaves the podium untouched.
                    final RankingStandings categoryStandings = rankingCategoryResponse.category;
                    if (categoryStandings != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateTopThree(categoryStandings.topGroups);
                            }
                        });
                    }
                    break;
            }

        }
    }

    @Override
    public void onFailure(Column column) {
        // Failure only hides the overlay. The swipe refreshing indicator is cleared only at the
        // end of the two update methods.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_ranking, container, false);
        // Without colorSettings the container backgrounds fall back to gray and the progress and
        // swipe colours keep their defaults.
        colorSettings = ColorSettings.getFirstInstance();

        TextView tv_empty_msg = (TextView) view.findViewById(ViewIds.frg_ranking_empty_msg);
        tv_empty_msg.setTypeface(FontProvider.getInstance().regular);
        tv_empty_msg.setText(AppUtils.getString(StringIds.TR_NO_HAY_RANKINGS_DISPONIBLES));
        tv_empty_msg.setVisibility(View.GONE);

        mProgressContainer = (RelativeLayout) view.findViewById(ViewIds.container_progress);
        ProgressWheel mProgressBar = (ProgressWheel) view.findViewById(ViewIds.frg_ranking_progress);
        if (colorSettings != null) {
            mProgressContainer.setBackgroundColor(colorSettings.getAccentColor());
            mProgressBar.setBarColor(Color.WHITE);
        }

        // The lists are rebuilt on every view creation, so they never hold holders from a
        // destroyed view.
        rankingContainers = new ArrayList<>();
        rankingHolders = new ArrayList<>();
        topRankingHolders = new ArrayList<>();

        // General
        ViewGroup container1 = (ViewGroup) view.findViewById(ViewIds.container_fragment_ranking_container_1);
        // Gray replaces each container colour when colour settings are absent.
        container1.setBackground(AppUtils.createBackground(colorSettings != null ? colorSettings.getAccentColor() : Color.GRAY, 0, 0));
        rankingContainers.add(container1);
        rankingHolders.add(new RankingHeaderHolder(view.findViewById(ViewIds.specific_ranking_1)));

        // Top3
        topRankingHolders.add(new RankingTopHolder(view.findViewById(ViewIds.specific_ranking_top_2), getContext()));
        topRankingHolders.add(new RankingTopHolder(view.findViewById(ViewIds.specific_ranking_top_1), getContext()));
        topRankingHolders.add(new RankingTopHolder(view.findViewById(ViewIds.specific_ranking_top_3), getContext()));

        ViewGroup container2 = (ViewGroup) view.findViewById(ViewIds.container_fragment_ranking_container_2);
        container2.setBackground(AppUtils.createBackground(colorSettings != null ? colorSettings.getSecondaryColor() : Color.GRAY, 0, 0));
        rankingContainers.add(container2);
        rankingHolders.add(new RankingHeaderHolder(view.findViewById(ViewIds.specific_ranking_2)));

        ViewGroup container3 = (ViewGroup) view.findViewById(ViewIds.container_fragment_ranking_container_3);
        container3.setBackground(AppUtils.createBackground(colorSettings != null ? colorSettings.getHighlightColor() : Color.GRAY, 0, 0));
        rankingContainers.add(container3);
        rankingHolders.add(new RankingHeaderHolder(view.findViewById(ViewIds.specific_ranking_3)));

        ViewGroup container4 = (ViewGroup) view.findViewById(ViewIds.container_fragment_ranking_container_4);
        container4.setBackground(AppUtils.createBackground(colorSettings != null ? colorSettings.getPrimaryColor() : Color.GRAY, 0, 0));
        rankingContainers.add(container4);
        rankingHolders.add(new RankingHeaderHolder(view.findViewById(ViewIds.specific_ranking_4)));

        ViewGroup container5 = (ViewGroup) view.findViewById(ViewIds.container_fragment_ranking_container_5);
        container5.setBackground(AppUtils.createBackground(colorSettings != null ? colorSettings.getTextColor() : Color.GRAY, 0, 0));
        rankingContainers.add(container5);
        rankingHolders.add(new RankingHeaderHolder(view.findViewById(ViewIds.specific_ranking_5)));

        swipeContainer = (SwipeRefreshLayout) view.findViewById(ViewIds.swipe_container);
        // Pull-to-refresh is handed to RefreshListener with this fragment. Its indicator is turned
        // off at the end of updateTopThree and updateRankingList.
        swipeContainer.setOnRefreshListener(new RefreshListener(this));
        if (colorSettings != null) {
            swipeContainer.setColorSchemeColors(colorSettings.getTextColor());
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, not only on first creation, so coming back to the screen refetches
        // the rankings with the overlay shown.
        requestRanking(true);

        AnalyticsManager.getInstance().sendEvent("MENU_ACCESS", "RANKING", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hide is posted through handler, so it takes effect after work already queued on that
        // looper rather than at once.
        hideProgress();
    }

    /**
     * showLoading decides only whether the overlay is shown; the request goes out either way.
     * mProgressContainer is used unchecked, so onCreateView must have run.
     */
    public final void requestRanking(boolean showLoading) {
        if (showLoading) {
            mProgressContainer.setVisibility(View.VISIBLE);
        }

        RankingGeneralRequest request = new RankingGeneralRequest(SessionManager.getInstance().getWorldToken());
        sendRequest(request, new RankingGeneralParser(), this);
    }

    /**
     * Does nothing before onCreateView has set mProgressContainer. Otherwise the hide is posted,
     * so it can be called from the service callbacks.
     */
    public final void hideProgress() {
        if (mProgressContainer != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Fills the three podium slots from the first three groups. When there are fewer than three
     * groups, the missing slots keep their previous avatar, name, points and visibility; only
     * their position number and separators are reset.
     */
    public final void updateTopThree(ArrayList<RankingGroup> groups) {
        for (int i = 0; i < 3; i++) {
            RankingGroup group = null;

            // groups.size() >= i + 1 means group i exists. For example, with two groups, i = 2
            // gets null.
            if (groups.size() >= i + 1) {
                group = groups.get(i);
            }

            RankingTopHolder holder = topRankingHolders.get(i);

            if (i + 1 == 1) {
                holder.separatorLeft.setVisibility(View.GONE);
                holder.separatorRight.setVisibility(View.GONE);
            } else if (i + 1 == 2) {
                holder.separatorLeft.setVisibility(View.GONE);
            } else if (i + 1 == 3) {
                holder.separatorRight.setVisibility(View.GONE);
            }

            holder.position.setText(String.valueOf(i + 1));
            if (group != null) {
                String data = "";
                // For the initials, a one-character name is used whole, a longer name gives its
                // first two characters, and a null or empty name gives an empty string. For
                // example, "Team" gives "Te" and "Q" gives "Q".
                if (group.name != null && group.name.length() > 0 && group.name.length() < 2) {
                    data = group.name;
                } else {
                    data = group.name != null && group.name.length() >= 2 ? group.name.substring(0, 2) : "";
                }
                holder.topUser.bindInitials(null, null, data);

                holder.username.setText(group.name);
                // Fills the localized TR_X_PUNTOS format with formatPoints' text, using the locale
                // of the holder's context.
                holder.points.setText(String.format(holder.context.getResources().getConfiguration().locale, AppUtils.getStringFormat(StringIds.TR_X_PUNTOS), AppUtils.formatPoints(holder.context, group.points)));

                holder.topUser.show();
                holder.username.setVisibility(View.VISIBLE);
                holder.points.setVisibility(View.VISIBLE);
            }
        }

        // Ends a pull-to-refresh once the podium is bound.
        swipeContainer.setRefreshing(false);
    }

    /**
     * Binds at most five summaries, one per header holder. Extra entries are ignored, and a
     * shorter list leaves the remaining holders unchanged.
     */
    public final void updateRankingList(ArrayList<RankingSummary> rankings) {
        for (int i = 0; i < rankings.size(); i++) {
            if (i >= rankingHolders.size()) {
                break;
            }

            final RankingSummary summary = rankings.get(i);

            // The index-to-colour order (accent, secondary, highlight, primary, text) matches the
            // container backgrounds set in onCreateView. Gray applies without colour settings.
            int color = Color.GRAY;
            if (colorSettings != null) {
                switch (i) {
                    case 0: color = colorSettings.getAccentColor(); break;
                    case 1: color = colorSettings.getSecondaryColor(); break;
                    case 2: color = colorSettings.getHighlightColor(); break;
                    case 3: color = colorSettings.getPrimaryColor(); break;
                    case 4: color = colorSettings.getTextColor(); break;
                }
            }
            summary.count = color;
            // The chosen colour travels with the summary into RankingSession when its container is
            // tapped.
            summary.color = color;

            RankingHeaderHolder holder = rankingHolders.get(i);
            // ico_rk_best is only a starting value. i is always 0 to 4 here, so every pass sets an
            // icon and a name in the switch below.
            int resId = DrawableResources.ico_rk_best;
            String wikiosName = null;
            switch (i) {
                case 0:
                    resId = DrawableResources.ico_rk_best;
                    wikiosName = "RANKING_TOP_BEST";
                    break;
                case 1:
                    resId = DrawableResources.ico_rk_challenge;
                    wikiosName = "RANKING_TOP_CHALLENGE";
                    break;
                case 2:
                    resId = DrawableResources.ico_rk_wise;
                    wikiosName = "RANKING_TOP_WISE";
                    break;
                case 3:
                    resId = DrawableResources.ico_rk_fast;
                    wikiosName = "RANKING_TOP_FASTEST";
                    break;
                case 4:
                    resId = DrawableResources.ico_rk_accuracy;
                    wikiosName = "RANKING_TOP_ACCURACY";
                    break;
            }

            AppUtils.loadIcon(wikiosName, holder.icon, resId);

            holder.title.setText(summary.title);
            holder.description.setText(summary.subtitle);

            // Each update replaces the previous listener with one that captures this summary.
            // getActivity() is read at tap time, not at bind time.
            rankingContainers.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = getActivity();
                    if (summary != null) {
                        // save selected ranking category
                        RankingSession.getInstance().category = summary;

                        // start detail activity
                        Intent intent = new Intent(context, RankingDetailActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            // Only the first summary feeds the podium, and only when the session is known to be
            // non-anonymous. A null session or a null anonymity flag leaves the podium untouched
            // here.
            if (i == 0) {
                for (int j = 0; j < 3; j++) {
                    RankingUser user = null;
                    // A summary with fewer than three top users gives null for the later slots.
                    // Those slots keep their old contents apart from the position number and
                    // separators.
                    if (j < summary.topUsers.size()) {
                        user = summary.topUsers.get(j);
                    }
                    if (QuizSession.getCurrent() != null && QuizSession.getCurrent().isAnonymous() != null && !QuizSession.getCurrent().isAnonymous()) {

                        RankingTopHolder h = topRankingHolders.get(j);

                        if (j + 1 == 1) {
                            h.separatorLeft.setVisibility(View.GONE);
                            h.separatorRight.setVisibility(View.GONE);
                        } else if (j + 1 == 2) {
                            h.separatorLeft.setVisibility(View.GONE);
                        } else if (j + 1 == 3) {
                            h.separatorRight.setVisibility(View.GONE);
                        }

                        h.position.setText(String.valueOf(j + 1));
                        if (user != null) {
                            // Level colour, number and icon are packed into a HashtagItem, the
                            // form in which bindInitials takes them.
                            HashtagItem levelItem = new HashtagItem();
                            levelItem.setLevelColor(user.levelColor);
                            levelItem.setLevel(user.level);
                            levelItem.setLevelIcon(user.levelIcon);

                            // Same initials rule as updateTopThree: one character is used whole,
                            // otherwise the first two, and an empty string for null or empty
                            // names.
                            String data = "";
                            if (user.username != null && user.username.length() > 0 && user.username.length() < 2) {
                                data = user.username;
                            } else {
                                data = user.username != null && user.username.length() >= 2 ? user.username.substring(0, 2) : "";
                            }

                            h.topUser.bindInitials(user.icon, levelItem, data);

                            h.username.setText(user.username);

                            // With a context, the points are formatted by formatPoints and the
                            // context's locale. Without one, the raw points are cast to int and
                            // formatted with the default locale.
                            if (h.context != null) {
                                h.points.setText(String.format(h.context.getResources().getConfiguration().locale, AppUtils.getStringFormat(StringIds.TR_X_PUNTOS), AppUtils.formatPoints(h.context, user.points)));
                            } else {
                                h.points.setText(String.format(AppUtils.getStringFormat(StringIds.TR_X_PUNTOS), (int) user.points));
                            }

                            // Unlike updateTopThree, which calls show(), each avatar part is made
                            // visible one by one.
                            UserAvatarWithLevel avatar = h.topUser;
                            avatar.avatarView.setVisibility(View.VISIBLE);
                            avatar.initialsView.setVisibility(View.VISIBLE);
                            avatar.levelView.setVisibility(View.VISIBLE);
                            avatar.levelIconView.setVisibility(View.VISIBLE);
                            h.username.setVisibility(View.VISIBLE);
                            h.points.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        // Ends a pull-to-refresh after the list, and for non-anonymous sessions the podium, is
        // bound.
        swipeContainer.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        // The same layout that onCreateView inflates directly.
        return LayoutIds.fragment_ranking;
    }

    @Override
    public String getTitle() {
        return AppUtils.getString(StringIds.TR_RANKINGS);
    }
}
