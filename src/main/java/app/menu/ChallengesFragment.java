/*
 * Shows the user's pending and past challenges in one RecyclerView and opens a resume dialog for a
 * single challenge. loadChallenges raises both loading flags and sends the pending and history
 * requests. onSuccess posts each answer to uiHandler, where setPendingChallenges or
 * setHistoryChallenges stores its list and clears its own flag. The list is rebuilt only when the
 * other flag is also clear, so it is normally refreshed once, after both answers. joinChallenge
 * fetches one challenge's info, whose answer comes back through the same onSuccess under the
 * "CHALLENGE_INFO" token. A local broadcast receiver, registered only between onResume and
 * onPause, reloads both lists.
 */
package app.menu;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import app.core2.IntegerIds;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.challenge2.ChallengeInfoParser;
import app.challenge2.ChallengeInfoRequest;
import app.challenge2.ChallengeInfoResponse;
import app.history.ChallengesHistoryParser;
import app.history.ChallengesHistoryRequest;
import app.history.ChallengesHistoryResponse;
import app.pending.ChallengesPendingParser;
import app.pending.ChallengesPendingRequest;
import app.pending.ChallengesPendingResponse;
import app.dialog.GameState;
import app.challenges.ChallengeAdapter;
import app.model2.ChatNotifier;
import app.notifications.NotificationReceiver;
import app.ui.addquestion.TranslatedActivity;
import app.dialog2.ChallengeResumeDialog;
import app.session.Navigator;
import app.session.SessionManager;
import analytics.AnalyticsManager;
import app.util.AppLog;
import app.model.Column;

import java.util.List;

public class ChallengesFragment extends BaseContentsFragment implements ServiceCallback, ChallengeAdapter.ChallengeListener {
    /**
     * Last pending list received; stays null until the first successful answer, and keeps its old
     * value when a pending request fails.
     */
    public List<ChatNotifier> pendingChallenges;
    /**
     * Last history list received; a failed history request sets it to null, and refreshAdapter
     * then keeps the adapter's previous history rows.
     */
    public List<ChatNotifier> historyChallenges;
    public RecyclerView challengesList;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Created in onCreateView; every result handler in onSuccess posts its UI work through it.
     */
    public Handler uiHandler;
    /**
     * Set by loadChallenges and cleared when the pending answer is handled; together with
     * historyLoading it decides whether a finished answer may rebuild the list.
     */
    public boolean pendingLoading;
    public boolean historyLoading;

    /**
     * Listens for "BROADCAST_UPDATE_CHALLENGES". It does not raise the loading flags, so each
     * answer rebuilds the list by itself whenever the other flag is already clear.
     */
    public NotificationReceiver challengesReceiver = new NotificationReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops the stored preference entries named after the two request tokens before both
            // lists are requested again.
            WikiQuizApplication.getApplication().removePreference("CHALLENGES_PENDING");
            ((WikiQuizApplication) TranslatedActivity.instance2).removePreference("CHALLENGES_HISTORY");

            requestPendingChallenges();
            requestHistory();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so broadcasts stop reaching the fragment while
        // it is paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(challengesReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(challengesReceiver, new IntentFilter("BROADCAST_UPDATE_CHALLENGES"));

        // Reloads both lists with the loading overlay on every resume, including the first one.
        loadChallenges(true);
        AnalyticsManager.getInstance().sendEvent("MENU_ACCESS", "INFO_CHALLENGES", "");
    }

    /**
     * Creates the adapter on the first call. A null source list leaves the adapter's sent or
     * closed rows untouched, and both display lists are then rebuilt from those rows. For example,
     * if history fails after an earlier success, the old history rows stay on screen. Ends with
     * hideLoading, which also stops the swipe spinner.
     */
    public final void refreshAdapter() {
        System.out.println("Refresh data");
        ChallengeAdapter adapter = (ChallengeAdapter) challengesList.getAdapter();
        if (adapter == null) {
            adapter = new ChallengeAdapter(getActivity(), this);
            challengesList.setAdapter(adapter);
        }

        List<ChatNotifier> pending = pendingChallenges;
        if (pending != null) {
            adapter.sentChallenges.clear();
            adapter.sentChallenges.addAll(pending);
        }

        List<ChatNotifier> history = historyChallenges;
        if (history != null) {
            adapter.closedChallenges.clear();
            adapter.closedChallenges.addAll(history);
        }

        adapter.pendingChallenges.clear();
        adapter.pendingChallenges.addAll(adapter.sentChallenges);

        adapter.historyChallenges.clear();
        adapter.historyChallenges.addAll(adapter.closedChallenges);

        adapter.notifyDataSetChanged();

        hideLoading();
    }

    @Override
    public void onSuccess(final String token, final ServiceResponse response) {
        try {
            // If the base handling throws, the response is ignored completely, and neither loading
            // flag is cleared for this token.
            super.onSuccess(token, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Maintenance is checked before the version error, and both are checked before success, so
        // a maintenance response never reaches the token switch.
        if (response.maintenance) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[ChallengesFragment] " + "appInMaintenance");
                    AppUtils.showMaintenance(getContext());
                }
            });
        } else if (response.versionError) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logWithSource("[ChallengesFragment] " + "received version_error: ", Boolean.toString(response.versionError));
                   if (getContext() != null) {
                       AppUtils.showVersionError(getContext());
                   }
                }
            });
        } else if (Boolean.TRUE.equals(response.success)) {
            // A successful response with any other token falls through the switch and changes
            // nothing.
            switch (token) {
                case "CHALLENGES_HISTORY":
                    final ChallengesHistoryResponse history = (ChallengesHistoryResponse) response;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setHistoryChallenges(history.challenges);
                        }
                    });
                    break;
                case "CHALLENGES_PENDING":
                    final ChallengesPendingResponse pending = (ChallengesPendingResponse) response;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setPendingChallenges(pending.challenges);
                        }
                    });
                    break;
                case "CHALLENGE_INFO":
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            final ChallengeInfoResponse info = (ChallengeInfoResponse) response;

                            // A non-zero game status gets a dialog with a replay action. A zero
                            // status resets the game state and shows the dialog with no replay
                            // listener.
                            if (info.game.status != 0) {

                                if(getActivity() != null && getActivity() instanceof MenuActivity){
                                    ((MenuActivity)getActivity()).hideProgress();
                                }

                                ChallengeResumeDialog dialog = ChallengeResumeDialog.newInstance(getContext(), info.game);
                                dialog.replayListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        dialog.dismiss();

                                        // Copies the game's remaining time, score, hits and
                                        // position into the shared GameState before the challenge
                                        // game opens, so the game continues from there.
                                        GameState state = GameState.instance;
                                        state.remainingMs = info.game.remainingMs;
                                        state.ready = true;
                                        state.points = info.game.points;
                                        state.hits = info.game.hits;
                                        state.currentTest = info.game.currentTest;
                                        state.currentGameIndex = info.game.currentGameIndex;
                                        Navigator.openChallengeGame(getActivity());
                                    }
                                };

                                // Prefers the fragment's own manager and falls back to the
                                // activity's only while the fragment is added. If neither exists,
                                // no dialog is shown.
                                FragmentManager manager = getFragmentManager() != null ? getFragmentManager() : (isAdded() ? getActivity().getSupportFragmentManager() : null);
                                if (manager != null) {
                                    try {
                                        AppUtils.hideKeyboard(getActivity());
                                        dialog.show(manager, "CHALLENGE_GAME_RESUME_2");
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                GameState.reset();
                                // Sets the ranking to Integer.MIN_VALUE on the game object before
                                // the dialog is built from it.
                                info.game.ranking = Integer.MIN_VALUE;
                                DialogFragment resumeDialog = ChallengeResumeDialog.newInstance(getContext(), info.game);
                                try {
                                    AppUtils.hideKeyboard(getActivity());
                                    resumeDialog.show(getFragmentManager(), "CHALLENGE_GAME_RESUME_1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Both branches end here, so the loading overlay is hidden and the
                            // list is rebuilt after every successful info answer.
                            hideLoading();
                            refreshAdapter();
                        }
                    });
                    break;
            }
        } else if ("CHALLENGES_HISTORY".equals(token)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A failed history request goes through the normal setter with null, which
                    // clears historyLoading and may rebuild the list.
                    setHistoryChallenges(null);
                }
            });
        } else if ("CHALLENGES_PENDING".equals(token)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Locks the same monitor as the synchronized setters. pendingChallenges keeps
                    // its previous value, and only the flag is cleared.
                    synchronized (ChallengesFragment.this) {
                        pendingLoading = false;
                        if (!historyLoading) {
                            refreshAdapter();
                        }
                    }
                }
            });
        } else if ("CHALLENGE_INFO".equals(token)) {
            ((MenuActivity) getActivity()).showError(getActivity(), AppUtils.getTranslation(StringIds.TR_ERROR_OBTENIENDO_INFORMACION_DEL_RETO));
        }
    }

    /**
     * The overlay appears at half opacity only when both views exist. The answer is handled by the
     * "CHALLENGE_INFO" case in onSuccess.
     */
    public void joinChallenge(long id) {
        if (loadingLayout != null && progressWheel != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setAlpha(0.5f);
            progressWheel.spin();
        }
        ChallengeInfoRequest request = new ChallengeInfoRequest(SessionManager.getInstance().getWorldToken(), id);
        sendRequest(request, new ChallengeInfoParser(), this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_challenges;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // new Handler() binds to the looper of the thread running onCreateView, so posted
        // runnables run on that thread.
        uiHandler = new Handler();

        challengesList = (RecyclerView) rootView.findViewById(ViewIds.recycler_challenges);
        challengesList.setHasFixedSize(true);
        challengesList.setBackgroundColor(colorSettings.getBackgroundColor());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        challengesList.setLayoutManager(layoutManager);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.swipe_container);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The cleared preference entries and loadChallenges(false) reload both lists
                // without the overlay, since the swipe spinner already shows progress. hideLoading
                // stops the spinner.
                swipeRefresh.setRefreshing(true);
                WikiQuizApplication.getApplication().removePreference("CHALLENGES_PENDING");
                ((WikiQuizApplication) TranslatedActivity.instance2).removePreference("CHALLENGES_HISTORY");
                loadChallenges(false);
            }
        });
        swipeRefresh.setColorSchemeColors(colorSettings.getAccentColor());
        return rootView;
    }

    /**
     * Synchronized with setHistoryChallenges and the pending-failure path, so the flag checks and
     * the list rebuild do not interleave.
     */
    public final synchronized void setPendingChallenges(List<ChatNotifier> pendingChallenges) {
        this.pendingChallenges = pendingChallenges;
        pendingLoading = false;
        if (!historyLoading) {
            refreshAdapter();
        }

        // Count the challenges that were not created by the current user
        int cant = 0;
        // Counts pending challenges whose sender is not the current user. For example, three
        // pending with one sent by the user gives 2. A null or empty list gives 0.
        if (pendingChallenges != null && pendingChallenges.size() > 0) {
            for (ChatNotifier c : pendingChallenges) {
                if (c.getSenderId().longValue() != SessionManager.getInstance().getUserId()) {
                    cant++;
                }
            }
        }

        // The count is broadcast on every call, including after an empty or null list.
        Intent intent = new Intent();
        intent.setAction("BROADCAST_PENDING_CHALLENGES");
        intent.putExtra("BROADCAST_PENDING_CHALLENGES_CANT", cant);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    public final synchronized void setHistoryChallenges(List<ChatNotifier> historyChallenges) {
        this.historyChallenges = historyChallenges;
        historyLoading = false;
        if (!pendingLoading) {
            refreshAdapter();
        }
    }

    public final void requestHistory() {
        // Offset and page size come from integer resources, so the history shows at most
        // default_limit_history_challenge entries.
        ChallengesHistoryRequest historyRequest = new ChallengesHistoryRequest(SessionManager.getInstance().getWorldToken(), getResources().getInteger(IntegerIds.default_offset), getResources().getInteger(IntegerIds.default_limit_history_challenge));
        sendRequest(historyRequest, new ChallengesHistoryParser(), this);
    }

    public final void requestPendingChallenges() {
        ChallengesPendingRequest pendingRequest = new ChallengesPendingRequest(SessionManager.getInstance().getWorldToken());
        sendRequest(pendingRequest, new ChallengesPendingParser(), this);
    }

    public final void loadChallenges(boolean showPopup) {
        // Both flags are raised before either request is sent, so the first answer back does not
        // rebuild the list with only one half.
        pendingLoading = true;
        historyLoading = true;
        if (showPopup) {
            showLoading();
        }

        requestPendingChallenges();
        requestHistory();
    }

    @Override
    public String getTitle() {
        return AppUtils.getTranslation(StringIds.TR_RETOS);
    }

    @Override
    public void onFailure(Column column) {
        // A missing activity or one that is not a MenuActivity throws here; the exception is
        // caught and printed.
        try {
            ((MenuActivity) getActivity()).hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // swipeRefresh is assigned in onCreateView, so this needs the view to have been created
        // first.
        swipeRefresh.setRefreshing(false);
    }
}
