/*
 * Builds and drives the main play menu. onCreateView themes every panel from ColorSettings, wires
 * the click handlers and posts ButtonLayoutTask to size the play and challenge buttons. onResume
 * requests the profile and then, depending on the session's category count, either the knowledge
 * chart or the category list; it also registers a local broadcast receiver that onPause removes.
 * Replies to loadData arrive in onSuccess, which branches on the request type and applies most
 * results on the UI thread through uiHandler, while bindUserStats copies the stored user into the
 * stats panels. startAssessment disables the play button, and the ASSESSMENT_INFO reply or
 * onFailure enables it again.
 */
package app.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.completeness.CompletenessActivity;
import com.zenmeren.wikiquiz.custom.CircularProgressBar;
import com.zenmeren.wikiquiz.custom.CustomProgressBar;
import com.zenmeren.wikiquiz.knowledge.MyKnowledgeActivity;
import com.zenmeren.wikiquiz.levels.MyLevelActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.SelectFriendActivity;
import com.zenmeren.wikiquiz.play.SelectPlayCategoryActivity;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.pnikosis.materialishprogress.ProgressWheel;

import com.bumptech.glide.Glide;

import analytics.AnalyticsManager;
import app.util.AppLog;
import app.model.Column;
import app.core2.ColorRes;
import app.core2.IntegerIds;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.assessment.AssessmentInfo;
import app.assessment.AssessmentInfoParser;
import app.assessment.AssessmentInfoRequest;
import app.api.categories.CategoryListResult;
import app.api.categoriesuser.CategoriesInfoRequest;
import app.api.categoriesuser.CategoriesUserParser;
import app.chart.ChartTokenResult;
import app.profile.Profile;
import app.profile.ProfileParser;
import app.profile.ProfileRequest;
import app.availability.GameAvailability;
import app.knowledge.ui.adapter.CategoryAdapter;
import app.model2.BaseUser;
import app.model2.ColorSettings;
import app.model2.ColoredItem;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.session.FontProvider;
import app.session.ImageLoader;
import app.session.SessionManager;
import app.dialog2.LevelsDialog;
import app.dialog2.NetworkConnectionDialog;

import java.util.List;

/**
 * Fragment donde se muestra el menu central de la app
 */
public class PlayFragment extends BaseContentsFragment implements ServiceCallback {

	/**
	 * These two views, like completenessBar, are assigned only when the session's completeness
	 * goal is set and non-zero; bindUserStats touches them only under that same condition.
	 */
	public TextView completenessProgressText;
	public View lightbulbIcon;

	/**
	 * Category list, shown instead of the knowledge chart when the session has more categories
	 * than the configured maximum.
	 */
	public RecyclerView radarList;

	/**
	 * Shows the chart page whose URL comes from the CHART_TOKEN reply; JavaScript is enabled and
	 * caching is turned off in onCreateView.
	 */
	public WebView knowledgeWebView;

	public RelativeLayout playButton;
	public TextView pointsText;
	public TextView rankingText;

	public TextView levelNameText;
	public CircularProgressBar levelProgress;
	public TextView levelText;
	public CircularImageView levelImage;

	/**
	 * Kept here after a CATEGORIES_INFO reply; an adapter already attached to the list is reused.
	 */
	public CategoryAdapter itemAdapter;

	/**
	 * True when the user tapped play and false when onResume restarted the check; only a true
	 * value lets the ASSESSMENT_INFO reply show a toast or open the category picker.
	 */
	public boolean assessmentStarted;

	/**
	 * Overlay with a spinner: onResume shows it while categories load, and the CATEGORIES_INFO
	 * reply hides it.
	 */
	public ViewGroup loadingContainer;
	public ProgressWheel loadingWheel;

	/**
	 * Created first in onCreateView, because onSuccess and the click handlers post UI work to it.
	 */
	public Handler uiHandler;

	/**
	 * Built from the current session and user in onCreateView; it decides the initial button
	 * styles and whether a turn or a challenge can start.
	 */
	public GameAvailability eligibility;

	public CustomProgressBar completenessBar;

	/**
	 * Passed unchanged into the chart URL built for the CHART_TOKEN reply.
	 */
	public Integer chartFilter;

	public PlayFragment() {
		// Required empty public constructor
	}

	/**
	 * Used by the broadcast receiver. It only reloads the profile; the PROFILE_BASE reply then
	 * refreshes the stats and the chart.
	 */
	public static void refreshPlayData(PlayFragment playFragment) {

		playFragment.loadPlayData();
	}

	/**
	 * Registered in onResume for the refresh-user-data action and unregistered in onPause, so it
	 * fires only while the fragment is resumed.
	 */
	public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			refreshPlayData(PlayFragment.this);
		}
	};

	@Override
	public int getLayoutId() {

		return LayoutIds.fragment_play;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with registerReceiver at the end of onResume, so each resume registers the
		// receiver once and each pause removes it.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);


	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreateView returns null when the colors or the session are missing; none of the views
		// used below exist then, so nothing is loaded.
		if (getView() == null) {
			return;
		}
		loadData(new ProfileRequest(SessionManager.getInstance().getWorldToken()), new ProfileParser(), this);
		// Restarting the assessment check here with assessmentStarted false only refreshes the
		// play button's look; the reply opens nothing and shows no toast.
		if (QuizSession.getCurrent() != null && QuizSession.getCurrent().getType().equals("ASSESSMENT") && eligibility.consumeTurn()) {
			assessmentStarted = false;
			startAssessment();
		}
		// With at most the configured number of categories, the chart is used and the list is
		// hidden. Otherwise, including when there is no session, the list is shown with a spinner
		// and filled by the CATEGORIES_INFO reply.
		if (QuizSession.getCurrent() != null && QuizSession.getCurrent().getMaxCategories() <= getContext().getResources().getInteger(IntegerIds.num_max_categories)) {
			knowledgeWebView.post(new SquareLayoutRunnable(this));
			bindUserStats();
			radarList.setVisibility(View.GONE);
		} else {
			bindUserStats();
			radarList.setVisibility(View.VISIBLE);
			if (loadingContainer != null && loadingWheel != null) {
				loadingContainer.setVisibility(View.VISIBLE);
				loadingContainer.setAlpha(1);
				loadingWheel.spin();
			}
			loadData(new CategoriesInfoRequest(SessionManager.getInstance().getWorldToken(), null), new CategoriesUserParser(), this);
		}
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("BROADCAST_REFRESH_USER_DATA"));
		AnalyticsManager.getInstance().sendEvent("MENU_ACCESS", "GENERAL", "");

	}

	@Override
	public String getTitle() {
		return AppUtils.getTranslation(StringIds.TR_JUGAR);
	}

	@Override
	public void onSuccess(String requestType, ServiceResponse response) {
		// An exception in the base handling ends processing here, before hideProgress runs.
		try {
			super.onSuccess(requestType, response);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		hideProgress();
		// Maintenance and version errors take precedence over the reply's content; each shows its
		// screen on the UI thread and ends handling.
		if (response.maintenance) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					AppLog.logDebug("[PlayFragment] appInMaintenance");
					AppUtils.showMaintenance(getContext());
				}
			});
			return;
		}
		// The context check keeps the version error from being posted once the fragment is
		// detached; a detached fragment falls through to the success check instead.
		if (response.versionError && getContext() != null) {
			uiHandler.post(() -> {
				AppLog.logWithSource("[PlayFragment] received version_error: ", Boolean.toString(response.versionError));
				AppUtils.showVersionError(getContext());
			});
			return;
		}
		// Boolean.TRUE.equals treats a null success flag as a failure instead of throwing on
		// unboxing.
		if (Boolean.TRUE.equals(response.success)) {
			switch (requestType) {

				case "ASSESSMENT_INFO":
					final AssessmentInfo assessmentInfo = (AssessmentInfo) response;
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							int tries = assessmentInfo.tries;
							boolean completed = assessmentInfo.gameCompleted;

							// Two or more tries, or a completed game, dims the button; otherwise
							// it gets the active bordered background. Example: one try and not
							// completed keeps it bright.
							if (tries >= 2 || completed) {
								playButton.setAlpha((float) 0.7);
							} else {
								playButton.setBackground(AppUtils.createBorderedBackground(AppUtils.withAlpha(ColorSettings.getFirstInstance().getTextColor(), 200), AppUtils.withAlpha(Color.WHITE, 150), 10, 300));
							}

							// Navigation happens only when the assessment is still open and the
							// user started it by tapping. Example: two tries after a tap show the
							// server message, or the translated max-tries text when the message is
							// blank; a completed game after a tap shows the completed text; any
							// result started from onResume shows nothing.
							if (tries >= 2 || completed || !assessmentStarted) {
								if (assessmentStarted && !completed) {
									String error = AppUtils.isNullOrBlank(assessmentInfo.message) ?
											AppUtils.getTranslation(StringIds.TR_HAS_ALCANZADO_EL_MAXIMO_NUMERO_DE_INTENTOS) :
											assessmentInfo.message;
									AppUtils.showToast(getActivity(), error);
								} else if (assessmentStarted) {
									AppUtils.showToast(getActivity(), AppUtils.getTranslation(StringIds.TR_HAS_COMPLETADO_LA_ACTIVIDAD));
								}
							} else {
								AnalyticsManager.getInstance().sendEvent("PLAY",
										"PLAY",
										String.valueOf(SessionManager.getInstance().getUserId()));
								// The activity is null if the fragment was detached before the
								// reply; nothing is started then.
								Activity activity = getActivity();
								if (activity != null) {
									Intent intent = new Intent(activity, SelectPlayCategoryActivity.class);
									activity.startActivityForResult(intent, 0);
								}
							}

							// Re-enables the button that startAssessment disabled, whatever the
							// outcome.
							if (playButton != null) {
								playButton.setEnabled(true);
							}
						}
					});
					break;

				case "PROFILE_BASE":
					final Profile profile = (Profile) response;
					// A profile without a user is ignored; the return skips the rest of onSuccess.
					if (profile.user == null) {
						return;
					}
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							// The user and level are saved before bindUserStats, which reads the
							// user from SessionManager rather than from this reply.
							profile.user.markIfKeyed();
							profile.user.saveDefault();
							profile.user.getLevel().markIfKeyed();
							profile.user.getLevel().saveDefault();
							reloadKnowledgeWebView(PlayFragment.this);
							bindUserStats();
						}
					});
					break;

				case "CATEGORIES_INFO":
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							// Hides the overlay that onResume showed before requesting categories.
							if (loadingContainer != null && loadingWheel != null) {
								loadingContainer.setVisibility(View.GONE);
								loadingWheel.stopSpinning();
							}
							CategoryListResult categoryListResult = (CategoryListResult) response;
							hideProgress();
							final List<ColoredItem> items = categoryListResult.categories;
							// A null or empty list leaves the adapter's current contents as they
							// are.
							if (items != null && items.size() > 0) {
								final List<ColoredItem> itemsCopy = categoryListResult.categories;
								itemAdapter = (CategoryAdapter) radarList.getAdapter();
								// The adapter is created once and stays attached; later replies
								// only swap its data.
								if (itemAdapter == null) {
									itemAdapter = new CategoryAdapter(getActivity(), null);
									radarList.setAdapter(itemAdapter);
								}
								if (itemsCopy != null) {
									final CategoryAdapter adapter = itemAdapter;
									// filteredItems is replaced first and items is then rebuilt
									// from it, so both hold the new categories before
									// notifyDataSetChanged redraws the list.
									adapter.filteredItems.clear();
									adapter.filteredItems.addAll(itemsCopy);
								}
								final CategoryAdapter adapter = itemAdapter;
								adapter.items.clear();
								adapter.items.addAll(adapter.filteredItems);
								adapter.notifyDataSetChanged();
							}
						}
					});
					break;
				case "CHART_TOKEN":
					uiHandler.post(new Runnable() {

						@Override
						public void run() {
							final ChartTokenResult chartTokenResult = (ChartTokenResult) response;
							// The chart URL uses the compact view, the current chartFilter and the
							// token from the reply.
							final String url = AppUtils.buildUrl("compact", chartFilter, null, null, null, null, chartTokenResult.token, null);
							// The load is posted once more, so it runs after anything already
							// queued on the handler.
							uiHandler.post(new Runnable() {

								@Override
								public void run() {
									knowledgeWebView.loadUrl(url);
									knowledgeWebView.setInitialScale(1);
									knowledgeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
								}
							});
						}
					});
					break;
			}
		} else {
			// On an unsuccessful reply only the assessment request re-enables the play button;
			// other request types only hide progress.
			hideProgress();
			if ("ASSESSMENT_INFO".equals(requestType)
					&& playButton != null) {
				playButton.setEnabled(true);
			}
		}
	}

	/**
	 * Posts SquareLayoutRunnable on the WebView's queue; the PROFILE_BASE reply calls this after
	 * saving the user.
	 */
	public static void reloadKnowledgeWebView(PlayFragment playFragment) {
		playFragment.knowledgeWebView.post(new SquareLayoutRunnable(playFragment));
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created before anything else, because the click handlers and onSuccess post through it.
		uiHandler = new Handler();
		View view = inflater.inflate(LayoutIds.fragment_play, container, false);
		try {
			UserProfile user = SessionManager.getInstance().getUser();
			// Eligibility is built before the null checks, from whatever session and user exist.
			eligibility = new GameAvailability(QuizSession.getCurrent(), user);
			final ColorSettings colors = ColorSettings.getFirstInstance();
			final QuizSession settings = QuizSession.getCurrent();
			// Without colors or a session no view is returned; onResume then skips all loading.
			if (colors == null) {
				return null;
			}
			if (settings == null) {
				return null;
			}
			if (!AppUtils.isNullOrEmpty(colors.getBackgroundImage())) {
				ImageView icon = (ImageView) view.findViewById(ViewIds.img_fragment_play_background);
				ImageLoader.getInstance().loadUrlFitted(icon, colors.getBackgroundImage());
			}
			ViewGroup pointsContainer = (ViewGroup) view.findViewById(ViewIds.container_fragment_play_points);
			ViewGroup radarContainer = (ViewGroup) view.findViewById(ViewIds.container_fragment_play_radar);
			ViewGroup levelContainer = (ViewGroup) view.findViewById(ViewIds.container_fragment_play_level);
			ViewGroup rankingContainer = (ViewGroup) view.findViewById(ViewIds.container_fragment_play_ranking);

			// Each panel gets one theme color; the ranking panel switches to the accent color
			// later if the completeness panel takes the highlight color.
			pointsContainer.setBackgroundColor(colors.getAccentColor());
			radarContainer.setBackgroundColor(colors.getSecondaryColor());
			levelContainer.setBackgroundColor(colors.getPrimaryColor());
			rankingContainer.setBackgroundColor(colors.getHighlightColor());

			rankingContainer.setClickable(true);
			rankingContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only a MenuActivity host can switch tabs; under any other host the tap does
					// nothing.
					if (getActivity() instanceof MenuActivity) {
						((MenuActivity) getActivity()).selectTabByType(3);
					}
				}
			});

			levelContainer.setClickable(true);
			levelContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Assessment sessions show the levels in a dialog instead of opening the level
					// screen.
					if (!settings.getType().equals("ASSESSMENT")) {
						MyLevelActivity.launch(getActivity());
					} else {
						Context c = getContext();
						LevelsDialog dialog = new LevelsDialog(c);
						dialog.showDialog();
					}
				}
			});
			radarContainer.setClickable(true);
			radarContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyKnowledgeActivity.start(getActivity());
				}
			});

			// Starts hidden; onResume shows it only while categories are loading.
			loadingContainer = (RelativeLayout) view.findViewById(ViewIds.container_fragment_play_progress_loading);
			loadingContainer.setBackgroundColor(colors.getSecondaryColor());
			loadingContainer.setVisibility(View.GONE);
			loadingWheel = (ProgressWheel) view.findViewById(ViewIds.progress_view_fragment_play);
			loadingWheel.setBarColor(Color.WHITE);

			RelativeLayout challengeLayout = (RelativeLayout) view.findViewById(ViewIds.relative_fragment_play_challenge);
			challengeLayout.setClickable(true);
			// With touch-mode focus off, a tap fires the click at once instead of first taking
			// focus.
			challengeLayout.setFocusable(false);
			challengeLayout.setFocusableInTouchMode(false);
			challengeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks connectivity first, then canPlayGame. A blocked user sees the
					// eligibility message in a dialog that is posted and shown only if the
					// activity is not finishing.
					if (AppUtils.isNetworkAvailable(getContext())) {
						if (eligibility.canPlayGame()) {
							AnalyticsManager.getInstance().sendEvent("PLAY",
									"CHALLENGE",
									String.valueOf(SessionManager.getInstance().getUserId()));
							Activity activity = getActivity();
							Intent intent = new Intent(activity, SelectFriendActivity.class);
							activity.startActivity(intent);
						} else {
							uiHandler.post(new Runnable() {

								@Override
								public void run() {
									if (getActivity() != null && getActivity() != null && !getActivity().isFinishing()) {
										AppUtils.showMessageDialog(getActivity(), eligibility.getBlockedMessage(),
												AppUtils.getTranslation(StringIds.TR_ACEPTAR));
									}
								}
							});
						}
					} else {
						Context c = getContext();
						String msg = AppUtils.getTranslation(StringIds.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO);
						String okmsg = AppUtils.getTranslation(StringIds.TR_ACEPTAR);
						// The accept button dismisses the dialog and hides any progress indicator.
						final NetworkConnectionDialog dialog = new NetworkConnectionDialog(c, msg, okmsg);
						View.OnClickListener acceptListener = dialog.acceptListener = new View.OnClickListener() {
							@Override
							public void onClick(View dialogView) {
								dialog.dismiss();
								hideProgress();
							}
						};
						dialog.acceptButton.setOnClickListener(acceptListener);
						dialog.show();
					}
				}
			});
			playButton = (RelativeLayout) view.findViewById(ViewIds.relative_fragment_play_play);
			playButton.setClickable(true);
			playButton.setFocusable(false);
			playButton.setFocusableInTouchMode(false);
			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null context is treated like having no network and shows the connection
					// dialog.
					if (getContext() != null && AppUtils.isNetworkAvailable(getContext())) {
						// When consumeTurn returns true in an assessment session, the server check
						// starts and its reply opens the picker. In other sessions the category
						// picker opens directly, with request code 0 for the activity result.
						if (QuizSession.getCurrent().getType().equals("ASSESSMENT") && eligibility.consumeTurn()) {
							assessmentStarted = true;
							startAssessment();
						} else if (eligibility.consumeTurn()) {
							AnalyticsManager.getInstance().sendEvent("PLAY",
									"PLAY",
									String.valueOf(SessionManager.getInstance().getUserId()));
							Activity activity = getActivity();
							Intent intent = new Intent(activity, SelectPlayCategoryActivity.class);
							activity.startActivityForResult(intent, 0);
						} else {
							// When no turn is available, the eligibility message is shown in a
							// dialog, but only while the activity is not finishing.
							uiHandler.post(new Runnable() {

								@Override
								public void run() {
									if (getActivity() != null && !getActivity().isFinishing()) {
										AppUtils.showMessageDialog(getActivity(), eligibility.getBlockedMessage(),
												AppUtils.getTranslation(StringIds.TR_ACEPTAR));
									}
								}
							});
						}
					} else {
						Context c = getContext();
						String msg = AppUtils.getTranslation(StringIds.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO);
						String okmsg = AppUtils.getTranslation(StringIds.TR_ACEPTAR);
						final NetworkConnectionDialog dialog = new NetworkConnectionDialog(c, msg, okmsg);
						View.OnClickListener acceptListener = dialog.acceptListener = new View.OnClickListener() {
							@Override
							public void onClick(View dialogView) {
								dialog.dismiss();
								hideProgress();
							}
						};
						dialog.acceptButton.setOnClickListener(acceptListener);
						dialog.show();
					}
				}
			});

			final ImageView challengeIcon = (ImageView) view.findViewById(ViewIds.img_fragment_play_challenge);
			final ImageView playIcon = (ImageView) view.findViewById(ViewIds.img_fragment_play_play);

			final View separatorView = view.findViewById(ViewIds.fragment_play_separator_view);

			// The display width feeds the separator width computed in ButtonLayoutTask.
			final DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
			final View buttonsLayout = view.findViewById(ViewIds.buttons_layout);
			// Posted because ButtonLayoutTask reads the measured size of buttonsLayout, which is
			// known only after layout.
			challengeLayout.post(new ButtonLayoutTask(this, buttonsLayout, challengeLayout, challengeIcon, playIcon, separatorView, metrics, colors));

			// The play button is made visible from a later post on its own queue, after
			// onCreateView has returned.
			playButton.post(new Runnable() {

				@Override
				public void run() {
					playButton.setVisibility(View.VISIBLE);
				}
			});

			// Initial backgrounds follow eligibility: the bordered, semi-transparent style when
			// the action is allowed and a rounded gray from colorDisabled when it is not. The
			// ASSESSMENT_INFO reply may restyle the play button later.
			challengeLayout.setBackground(eligibility.canPlayGame() ? AppUtils.createBorderedBackground(AppUtils.withAlpha(colors.getTextColor(), 200), AppUtils.withAlpha(Color.WHITE, 150), 10, 300) : AppUtils.createRoundedBackground(AppUtils.withAlpha(getContext().getResources().getColor(ColorRes.colorDisabled), 200), 10, 300));
			playButton.setBackground(eligibility.consumeTurn() ? AppUtils.createBorderedBackground(AppUtils.withAlpha(colors.getTextColor(), 200), AppUtils.withAlpha(Color.WHITE, 150), 10, 300) : AppUtils.createRoundedBackground(AppUtils.withAlpha(getContext().getResources().getColor(ColorRes.colorDisabled), 200), 10, 300));

			TextView challengeText = (TextView) view.findViewById(ViewIds.tv_fragment_play_challenge);
			challengeText.setTypeface(FontProvider.getInstance().medium);
			challengeText.setText(AppUtils.getTranslation(StringIds.TR_RETAR));
			challengeText.setTextColor(colors.getIconColor());

			TextView playText = (TextView) view.findViewById(ViewIds.tv_fragment_play_play);
			playText.setTypeface(FontProvider.getInstance().medium);
			playText.setText(AppUtils.getTranslation(StringIds.TR_JUGAR));
			playText.setTextColor(colors.getIconColor());

			TextView pointsTitle = (TextView) view.findViewById(ViewIds.tv_fragment_play_points_title);
			pointsText = (TextView) view.findViewById(ViewIds.tv_fragment_play_points);
			rankingText = (TextView) view.findViewById(ViewIds.tv_fragment_play_ranking);
			// Outside assessment sessions the points and ranking panels are styled; in assessment
			// sessions both are hidden.
			if (!settings.getType().equals("ASSESSMENT")) {
				pointsTitle.setTypeface(FontProvider.getInstance().regular);
				pointsTitle.setText(AppUtils.getTranslation(StringIds.TR_MIS_PUNTOS));
				pointsTitle.setTextColor(colors.getIconColor());
				pointsText.setTypeface(FontProvider.getInstance().light);
				pointsText.setTextColor(colors.getIconColor());
				TextView rankingTitle = (TextView) view.findViewById(ViewIds.tv_fragment_play_ranking_title);
				rankingTitle.setTypeface(FontProvider.getInstance().regular);
				rankingTitle.setTextColor(colors.getIconColor());
				// The ranking title reads as group ranking or personal ranking, depending on the
				// session.
				rankingTitle.setText(AppUtils.getTranslation(!QuizSession.getCurrent().isGroupRanking() ? StringIds.TR_MI_RANKING : StringIds.TR_RANKING_GRUPO));
				rankingText.setTypeface(FontProvider.getInstance().light);
				rankingText.setTextColor(colors.getIconColor());
			}
			else {
				rankingContainer.setVisibility(View.GONE);
				pointsContainer.setVisibility(View.GONE);
			}

			TextView levelTitle = (TextView) view.findViewById(ViewIds.tv_fragment_play_level_title);
			levelTitle.setTypeface(FontProvider.getInstance().regular);
			levelTitle.setText(AppUtils.getTranslation(StringIds.TR_MI_NIVEL));
			levelTitle.setTextColor(colors.getIconColor());
			levelProgress = (CircularProgressBar) view.findViewById(ViewIds.cpimg_fragment_play_level);
			levelImage = (CircularImageView) view.findViewById(ViewIds.iv_fragment_play_level);
			levelNameText = (TextView) view.findViewById(ViewIds.tv_fragment_play_level_name);
			levelNameText.setTypeface(FontProvider.getInstance().regular);
			levelNameText.setTextColor(colors.getIconColor());
			levelText = (TextView) view.findViewById(ViewIds.tv_fragment_play_level);
			levelText.setTypeface(FontProvider.getInstance().regular);
			// The level number uses the primary color, while the other texts use the icon color.
			levelText.setTextColor(colors.getPrimaryColor());

			TextView knowledgeTitle = (TextView) view.findViewById(ViewIds.tv_fragment_play_knowledge_title);
			knowledgeTitle.setTypeface(FontProvider.getInstance().regular);
			knowledgeTitle.setText(AppUtils.getTranslation(StringIds.TR_MI_CONOCIMIENTO));
			knowledgeTitle.setTextColor(colors.getIconColor());
			knowledgeWebView = (WebView) view.findViewById(ViewIds.webview_fragment_play_knowledge);
			WebSettings webSettings = knowledgeWebView.getSettings();
			// Cache and history are cleared and caching is disabled, so each chart load fetches
			// fresh content.
			knowledgeWebView.clearCache(true);
			knowledgeWebView.clearHistory();
			knowledgeWebView.setBackgroundColor(colors.getSecondaryColor());
			webSettings.setJavaScriptEnabled(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			knowledgeWebView.setScrollbarFadingEnabled(true);
			webSettings.setAppCacheEnabled(false);
			knowledgeWebView.setVerticalScrollBarEnabled(false);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// On ACTION_DOWN the knowledge screen opens; returning false still passes the touch to
			// the WebView.
			knowledgeWebView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						MyKnowledgeActivity.start(getActivity());
					}
					return false;
				}
			});
			knowledgeWebView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true cancels the navigation without loading it anywhere else, so
					// only URLs under the application's web-services base load in place.
					return !url.startsWith(WikiQuizApplication.getApplication().getWebservicesUrl());
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
				}

				@Override
				public void onPageFinished(WebView view, String url) {
				}
			});
			radarList = (RecyclerView) view.findViewById(ViewIds.recycler_fragment_play_radar);
			// A fixed size lets the list skip remeasuring itself when its contents change.
			radarList.setHasFixedSize(true);
			radarList.setBackgroundColor(colors.getSecondaryColor());
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			radarList.setLayoutManager(layoutManager);

			View completenessContainer = view.findViewById(ViewIds.container_fragment_play_completeness);
			// The completeness panel appears only when the session's goal is non-blank and not 0;
			// bindUserStats repeats this test before it uses the views assigned here.
			if (!(AppUtils.isNullOrBlank(QuizSession.getCurrent().getCompletenessGoal().toString()) || QuizSession.getCurrent().getCompletenessGoal().equals(0))) {
				completenessContainer.setVisibility(View.VISIBLE);
				completenessContainer.setBackgroundColor(colors.getHighlightColor());
				// The ranking panel moves to the accent color because the completeness panel now
				// uses the highlight color.
				rankingContainer.setBackgroundColor(colors.getAccentColor());
				if (AppUtils.isNullOrBlank(QuizSession.getCurrent().isShowCompleteness().toString()) || !QuizSession.getCurrent().isShowCompleteness()) {
					completenessContainer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CompletenessActivity.start(getActivity());
						}
					});
				}

				TextView completenessTitle = (TextView) view.findViewById(ViewIds.container_fragment_play_completeness_title);
				completenessTitle.setTypeface(FontProvider.getInstance().regular);
				completenessTitle.setTextColor(colors.getIconColor());
				completenessTitle.setText(AppUtils.getTranslation(StringIds.TR_MI_COMPLETITUD));

				completenessBar = (CustomProgressBar) view.findViewById(ViewIds.determinateBar);
				completenessBar.setProgressDrawable(AppUtils.createProgressDrawable(40, getContext().getResources().getColor(ColorRes.colorGray), colors.getTextColor(), getContext().getResources().getColor(ColorRes.colorError)));

				ImageView completenessBg = (ImageView) view.findViewById(ViewIds.img_bg);
				completenessBg.setVisibility(View.GONE);

				// A goal of 100 is not passed to setGoal; any other goal is, on the 0 to 100 scale
				// set by setMax.
				if (!QuizSession.getCurrent().getCompletenessGoal().equals(100)) {
					completenessBar.setGoal(QuizSession.getCurrent().getCompletenessGoal());
				}
				completenessProgressText = (TextView) view.findViewById(ViewIds.container_fragment_play_completeness_progress_test);
				completenessProgressText.setTypeface(FontProvider.getInstance().condensedRegular);
				completenessBar.setMax(100);
				completenessBar.setSecondaryProgress(0);

				lightbulbIcon = view.findViewById(ViewIds.container_fragment_play_completeness_lightbulb);
				// The lightbulb starts hidden; bindUserStats shows it once the user's ratio
				// reaches the goal.
				lightbulbIcon.setVisibility(View.GONE);
			} else {
				completenessContainer.setVisibility(View.GONE);
			}

		}
		catch (Exception e) {
			// Any failure during setup is logged, and the partly configured view is still
			// returned.
			e.printStackTrace();
			e.printStackTrace();
		}

		return view;
	}

	@SuppressLint("StringFormatInvalid")
	public final void bindUserStats() {
		try {
			UserProfile user = SessionManager.getInstance().getUser();
			if (user != null) {
				AppLog.logDebug("PLAY FRAGMENT -> Avatar: " + AppUtils.nullToEmpty(user.getAvatar()));
				rankingText.setText(Integer.toString(user.getPosition()));
				pointsText.setText(AppUtils.formatPoints(getContext(), user.getRank()));
				// Without a level or a level icon URL, the progress ring and the level image are
				// hidden.
				if (user.getLevel() == null || AppUtils.isNullOrEmpty(user.getLevel().getIconUrl())) {
					levelProgress.setVisibility(View.GONE);
					levelImage.setVisibility(View.GONE);
				} else {
					// The level ratio is scaled to a percentage: 0.42 becomes 42.
					levelProgress.setProgress((int) (user.getLevel().getRatio() * 100));
					levelImage.setBackgroundColor(user.getLevel().getHashCode());
					Glide.with(getContext()).load(user.getLevel().getImageUrl()).asBitmap().into(levelImage);
				}
				levelNameText.setText(AppUtils.nullToEmpty(user.getLevel().getName()).toUpperCase());
				levelText.setText(String.valueOf(user.getLevel().getValue()));

				if (!(AppUtils.isNullOrBlank(QuizSession.getCurrent().getCompletenessGoal().toString()) || QuizSession.getCurrent().getCompletenessGoal().equals(0))) {

					completenessBar.setProgress(user.getRatio());
					completenessProgressText.setText(user.getRatio() + "%");
					// Example with a goal of 75: a ratio of 60 keeps the lightbulb hidden, and a
					// ratio of 75 or 80 shows it.
					if (user.getRatio() < QuizSession.getCurrent().getCompletenessGoal()) {
						lightbulbIcon.setVisibility(View.GONE);
					} else {
						lightbulbIcon.setVisibility(View.VISIBLE);
					}

				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows loading and disables the play button, so taps cannot send a second assessment request
	 * before the reply or onFailure re-enables it.
	 */
	public final void startAssessment() {
		showLoading();
		playButton.setEnabled(false);
		AssessmentInfoRequest assessmentInfo = new AssessmentInfoRequest();
		loadData(assessmentInfo, new AssessmentInfoParser(), this);
	}

	/**
	 * Requests only the profile; the PROFILE_BASE reply does the refresh.
	 */
	public final void loadPlayData() {
		loadData(new ProfileRequest(SessionManager.getInstance().getWorldToken()), new ProfileParser(), this);
	}

	@Override
	public void onFailure(Column err) {
		hideProgress();
		if (playButton != null) {
			playButton.setEnabled(true);
		}

	}
}
