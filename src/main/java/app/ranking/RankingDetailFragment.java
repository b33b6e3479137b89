/*
 * Shows one ranking category's standings in a list, with the user's own position, a total count
 * and an empty or error message. onCreateView builds and styles the views from the category held
 * in RankingSession and sends a first request for 25 entries. The network callbacks onSuccess and
 * onFailure post their UI work to the fragment's handler, which stores the result in rankingData
 * and passes it to showRanking. Further loads come from clicking past the list's items or from the
 * position label, which sets pendingScrollPosition so showRanking can scroll once enough rows
 * exist. Between onStart and onStop a local broadcast receiver raises the chat counter of a
 * matching user and redraws the list.
 */
package app.ranking;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmeren.wikiquiz.ranking.RankingDetailGroupActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.core2.DimenIds;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.ranking.category.RankingCategoryParser;
import app.api.ranking.category.RankingCategoryRequest;
import app.api.ranking.category.RankingCategoryResponse;
import app.base.BaseFragment;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import d.f.d.o0.ranking.RankingAdapter;
import ranking.data.RankingGroup;
import ranking.data.RankingStandings;
import ranking.data.RankingUser;
import app.session.FontProvider;
import app.session.Navigator;
import app.session.SessionManager;
import analytics.AnalyticsManager;
import app.model.Column;
import app.util.AppLog;
import app.text.StringUtils;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to display a ranking from the UI.
 *
 */
public class RankingDetailFragment extends BaseFragment implements ServiceCallback {

	/** Fragment id. */
	public Long fragmentId;

	/** Handler to post UI updates. */
	public Handler handler = new Handler();

	// UI components
	public ListView rankingList;
	public RelativeLayout emptyContainer;
	public TextView emptyMessage;
	public TextView userNumber, positionLabel, positionValue;
	public ProgressWheel progressWheel;

	// Adapter
	public RankingAdapter adapter;

	// Ranking data
	public RankingStandings rankingData;
	/**
	 * Null until the first standings are shown; the click listener compares it with the clicked
	 * row to allow opening the user's own entry.
	 */
	public Long userPosition;

	// Force scroll to the given position after loading page
	public int pendingScrollPosition = Integer.MIN_VALUE;

	/** Updates the chat notifications of a user when a chat message is received. */
	public BroadcastReceiver userWorldReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Friend id
			Bundle extras = intent.getExtras();
			// A broadcast without this extra gives -1.
			long friendId = extras.getLong("USER_WORLD_ID", -1);

			// Nothing to update until users are loaded
			if (rankingData == null || rankingData.topUsers == null) {
				// rankingData is only assigned inside the posted success runnable, so broadcasts
				// arriving before the first result are dropped.
				return;
			}

			// Only the list is copied; the RankingUser objects are the same ones rankingData
			// holds, so the increment below is what setRanking then shows.
			List<RankingUser> users = new ArrayList<RankingUser>(rankingData.topUsers);
			for (RankingUser user : users) {
				if (user.id.equals(friendId)) {
					int notifications = user.chatNotifications;
					user.chatNotifications = ++notifications;
					adapter.setRanking(rankingData);
					// Stops at the first match, so if two users share an id only the first gets
					// the extra notification.
					break;
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Instantiate layout
		View v = inflater.inflate(LayoutIds.fragment_ranking_detail, container, false);

		// Color settings
		ColorSettings colorSettings = ColorSettings.getFirstInstance();

		// Change background color
		v.setBackgroundColor(RankingSession.getInstance().category.count);

		// Hide tabs
		AppBarLayout tabs = (AppBarLayout) v.findViewById(ViewIds.app_bar_layout);
		tabs.setVisibility(View.GONE);

		// Title
		TextView title = (TextView) v.findViewById(ViewIds.frg_rkdetail_title);
		title.setTypeface(FontProvider.getInstance().regular);
		title.setText(RankingSession.getInstance().getCategoryName());
		title.setTextColor(colorSettings.getTextColor());

		// Image
		ImageView ctimg = (ImageView) v.findViewById(ViewIds.frg_rkdetail_img_type);
		int resId = DrawableResources.ico_rk_best;
		String imgCacheKey = null;
		// The category id selects both an image cache key and a fallback drawable; an id outside 1
		// to 5 keeps a null key and the best-ranking icon.
		switch (RankingSession.getInstance().category.id.toString()) {
			case "1":
				imgCacheKey = "RANKING_TOP_BEST";
				resId = DrawableResources.ico_rk_best;
				break;
			case "2":
				imgCacheKey = "RANKING_TOP_CHALLENGE";
				resId = DrawableResources.ico_rk_challenge;
				break;
			case "3":
				imgCacheKey = "RANKING_TOP_WISE";
				resId = DrawableResources.ico_rk_wise;
				break;
			case "4":
				imgCacheKey = "RANKING_TOP_FASTEST";
				resId = DrawableResources.ico_rk_fast;
				break;
			case "5":
				imgCacheKey = "RANKING_TOP_ACCURACY";
				resId = DrawableResources.ico_rk_accuracy;
			default:
				break;
		}
		AppUtils.loadImage(imgCacheKey, ctimg, resId);

		// User number
		userNumber = (TextView) v.findViewById(ViewIds.frg_rkdetail_user_number);
		userNumber.setTypeface(FontProvider.getInstance().italic);
		userNumber.setTextColor(colorSettings.getTextColor());

		// User position
		positionLabel = (TextView) v.findViewById(ViewIds.frg_rkdetail_user_position_label);
		positionLabel.setTypeface(FontProvider.getInstance().condensedRegular);
		positionLabel.setTextColor(colorSettings.getTextColor());

		positionValue = (TextView) v.findViewById(ViewIds.frg_rkdetail_user_position_value);
		positionValue.setTypeface(FontProvider.getInstance().condensedBold);
		positionValue.setTextColor(colorSettings.getTextColor());
		// Called after the shared text colour, so the position value ends up in the category
		// colour.
		positionValue.setTextColor(RankingSession.getInstance().category.count);

		// Empty and message
		emptyContainer = (RelativeLayout) v.findViewById(ViewIds.frg_rkdetail_empty_container);
		// The container starts visible with its message hidden; showRanking or showMessage later
		// decides whether the list or a message appears.
		emptyContainer.setVisibility(View.VISIBLE);
		emptyMessage = (TextView) v.findViewById(ViewIds.frg_rkdetail_empty_msg);
		emptyMessage.setTextColor(colorSettings.getTextColor());
		emptyMessage.setTypeface(FontProvider.getInstance().regular);
		emptyMessage.setText(AppUtils.getText(StringIds.TR_NO_HAY_RANKINGS_DISPONIBLES));
		emptyMessage.setVisibility(View.GONE);

		// Progress wheel
		progressWheel = (ProgressWheel) v.findViewById(ViewIds.frg_rkdetail_progress);
		progressWheel.setBarColor(Color.WHITE);
		progressWheel.setVisibility(View.VISIBLE);

		// List
		rankingList = (ListView) v.findViewById(ViewIds.frg_rkdetail_ranking_list);
		// INVISIBLE rather than GONE keeps the list's layout space while the first page loads.
		rankingList.setVisibility(View.INVISIBLE);

		// Define divider
		int[] colors = { RankingSession.getInstance().category.count, RankingSession.getInstance().category.count, RankingSession.getInstance().category.count};
		// Three equal colours make the gradient a solid divider in the category colour, two pixels
		// high.
		rankingList.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, colors));
		rankingList.setDividerHeight(2);

		// Define listener
		rankingList.setOnItemClickListener(new OnItemClickListener() {

			/*
			 * (non-Javadoc)
			 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(
			 * android.widget.AdapterView, android.view.View, int, long)
			 */

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				RankingAdapter adapter = (RankingAdapter) rankingList.getAdapter();

				if (adapter != null) {
					// A click beyond the adapter's items, or on a row with id 0, asks for 25 more
					// entries; requestRanking derives the offset from the current row count.
					if (position >= adapter.getCount() || id == 0) {
						requestRanking(25);
					} else {
						// In friends mode with the session's isFirstChecked true the row is a
						// RankingUser and opens that profile; otherwise it is read as a
						// RankingGroup.
						if (adapter.showFriends && QuizSession.getCurrent().isFirstChecked()) {

							// Open user profile for friends
							AnalyticsManager.getInstance().sendEvent("PROFILE", "ACCESS", "RANKING");

							// Open profile
							RankingUser item = (RankingUser) adapter.getItem(position);
							Navigator.openProfile(getActivity(), item.id, false);
						} else {
							try {
								RankingGroup rankingEntry = (RankingGroup) adapter.getItem(position);
								// A group opens when no session is active, when the active session
								// is finished, or, while it is unfinished, only for the user's own
								// row: with userPosition 4 only list position 3 qualifies.
								if (QuizSession.getCurrent().isActive() && QuizSession.getCurrent().isFinished() || (!QuizSession.getCurrent().isActive()) || (QuizSession.getCurrent().isActive() && !QuizSession.getCurrent().isFinished() && position + 1 == userPosition)) {
									Context context = getContext();
									Long worldId = fragmentId;

									if (rankingEntry != null) {
										// Prepare selected entry
										RankingSession.getInstance().worldId = worldId;
										RankingSession.getInstance().selectedEntry = rankingEntry;

										Intent intent = new Intent(context, RankingDetailGroupActivity.class);
										context.startActivity(intent);
									}
								}
							} catch (Exception e) {
								// Any failure in this branch, such as a row that is not a
								// RankingGroup, is only printed and the click does nothing.
								e.printStackTrace();
							}
						}
					}
				}
			}

		});

		// Request ranking from network
		if (RankingSession.getInstance().category != null) {

			// Show progress
			progressWheel.setVisibility(View.VISIBLE);

			// Request Ranking from server
			RankingCategoryRequest r = new RankingCategoryRequest(SessionManager.getInstance().getWorldToken(), RankingSession.getInstance().category.id, fragmentId, 25, 0);
			// The first page asks for 25 entries starting at offset 0.
			sendRequest(r, new RankingCategoryParser(), this);
		}

		return v;
	}

	/** Requests the given number of ranking entries for the selected category. */
	public final void requestRanking(int page) {
		if (RankingSession.getInstance().category != null) {

			progressWheel.setVisibility(View.VISIBLE);

			long rankingCount = 0;
			if (adapter != null && adapter.getCount() > 0) {
				// The offset is one less than the row count: with 26 rows the next request starts
				// at 25, and with no adapter or no rows it starts at 0.
				rankingCount = adapter.getCount() - 1;
			}

			// The page argument is passed where the initial request passes 25, so it sets how many
			// entries come back.
			RankingCategoryRequest r = new RankingCategoryRequest(SessionManager.getInstance().getWorldToken(), RankingSession.getInstance().category.id, fragmentId, page, (int) rankingCount);
			sendRequest(r, new RankingCategoryParser(), this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hidden through a posted runnable, so the wheel is gone after resuming even if a request
		// is still pending.
		hideProgress();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get fragment id from bundle
		Bundle extras = getArguments();
		ColorSettings colorSettings = ColorSettings.getFirstInstance();
		// fragmentId is -1 when the fragment has no arguments or no ColorSettings instance exists;
		// the lookup also yields -1 when the key is missing.
		fragmentId = (extras != null && colorSettings != null) ? extras.getLong("BUNDLE_FRAGMENT_ID", -1) : -1;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Register list to update it when receive a chat message
		IntentFilter i = StringUtils.newIntentFilter("chat_message_receive_intent_action");

		// Registered in onStart and unregistered in onStop, so the two calls pair across
		// lifecycle callbacks.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userWorldReceiver, i);
	}

	@Override
	public void onStop() {

		super.onStop();

		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userWorldReceiver);
	}

	@SuppressLint("StringFormatInvalid")
	public final void showRanking(final RankingStandings standings) {

		if (standings != null) {
			try {
				// Shows my position in the ranking
				this.userPosition = standings.userPosition;
				// A position of 0 leaves the label empty and attaches no scroll listeners.
				if (standings.userPosition != 0) {
					// The placeholder is filled with an empty string, because the number itself
					// goes into positionValue.
					positionLabel.setText(String.format(AppUtils.getFormat(StringIds.TR_TU_POSICION_X_PLACEHOLDER), ""));
					positionValue.setText(String.valueOf(standings.userPosition));
					positionValue.setBackground(AppUtils.createBackground(Color.WHITE, AppUtils.dpToPx(0), AppUtils.dpToPx((int) getContext().getResources().getDimension(DimenIds.action_img))));
					OnClickListener onClick = new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Scroll to the user position
							final int sampleSize = adapter != null ? adapter.getCount() : 0;
							final int position = standings.userPosition.intValue();
							if (position <= sampleSize) {
								// Positions are 1-based, so position 10 scrolls list index 8 to
								// the top, leaving one row above the user's; position 1 scrolls to
								// index 0.
								rankingList.smoothScrollToPositionFromTop(position - (position > 1 ? 2 : 1), 0);
							} else {
								// Obtain a sample from the server from the last position
								final int initialMax = ((position - sampleSize) / 25 + 1) * 25;
								// Read and cleared by showRanking once the new page has enough
								// rows.
								pendingScrollPosition = position;
								requestRanking(initialMax);
							}
						}
					};

					// Define listeners
					positionLabel.setOnClickListener(onClick);
					positionValue.setOnClickListener(onClick);
				}

				// Create adapter
				adapter = (RankingAdapter) rankingList.getAdapter();
				// The adapter is created once and reused, so it keeps the userPosition from the
				// first standings it received.
				if (adapter == null) {
					adapter = new RankingAdapter(getContext(), standings.userPosition);
					rankingList.setAdapter(adapter);
				}
				// Footer color follows the category color
				adapter.footerBackground = RankingSession.getInstance().category.count;

				// Show load more only when a full page was received
				if (standings.topUsers != null && (standings.topGroups == null || standings.topGroups.size() == 0)) {
					// 25 is the page size: a full page of users with no groups allows loading
					// more, and likewise for groups below; when both lists hold entries, or both
					// are null, the flag keeps its previous value.
					adapter.showLoadMore = standings.topUsers.size() == 25;
				} else if (standings.topGroups != null && (standings.topUsers == null || standings.topUsers.size() == 0)) {
					adapter.showLoadMore = standings.topGroups.size() == 25;
				}

				//  Set ranking
				adapter.setRanking(standings);

				// Set users number
				String resume;
				if (!AppUtils.isEmpty(String.valueOf(standings.total))) {
					if (adapter.showFriends) {
						// The total is labelled as players in friends mode and as groups
						// otherwise.
						resume = String.format(AppUtils.getFormat(StringIds.TR_X_JUGADORES_PLACEHOLDER), String.valueOf(standings.total));
					} else {
						resume = String.format(AppUtils.getFormat(StringIds.TR_X_GRUPOS_PLACEHOLDER), String.valueOf(standings.total));
					}
					userNumber.setText(resume);

				} else {
					userNumber.setVisibility(View.GONE);
				}
				// With no rows the wheel is hidden and the no-rankings message replaces the list.
				if (adapter.getCount() > 0) {
					rankingList.setVisibility(View.VISIBLE);
					emptyContainer.setVisibility(View.GONE);
				} else {
					rankingList.setVisibility(View.INVISIBLE);
					progressWheel.setVisibility(View.GONE);
					emptyMessage.setText(AppUtils.getText(StringIds.TR_NO_HAY_RANKINGS_DISPONIBLES));
					emptyMessage.setVisibility(View.VISIBLE);
					emptyContainer.setVisibility(View.VISIBLE);
				}

				// Scroll to the given position
				if (pendingScrollPosition != Integer.MIN_VALUE && pendingScrollPosition < adapter.getCount()) {
					rankingList.smoothScrollToPositionFromTop(pendingScrollPosition - (pendingScrollPosition > 1 ? 2 : 1), 0);
					pendingScrollPosition = Integer.MIN_VALUE;
				}
			} catch (Exception e) {
				// Any exception stops the update, leaving the views as far as they got.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void hideProgress() {
		// Null before onCreateView has run; posting lets this run from a network callback because
		// the handler is bound to the looper of the thread that built the fragment.
		if (progressWheel != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressWheel.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void onSuccess(String tag, ServiceResponse response) {

		try {
			// If the base handling throws, processing stops here and the progress wheel stays
			// visible.
			super.onSuccess(tag, response);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		hideProgress();

		// Maintenance is checked before the version error, and both are checked before the success
		// flag.
		if (response.maintenance) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					AppLog.log("[RankingDetailFragment] appInMaintenance");
					AppUtils.showMaintenance(getActivity());
				}
			});
		} else if (response.versionError) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					AppLog.log("[RankingDetailFragment] received version_error: ", Boolean.toString(response.versionError));
					if (getActivity() != null) {
						AppUtils.showVersionError(getActivity());
					}
				}
			});
		} else {
			if (Boolean.TRUE.equals(response.success)) {

				if ("RANKING_CATEGORY".equals(tag)) {
					final RankingStandings standings = ((RankingCategoryResponse)response).category;
					if (standings != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// rankingData is assigned right before display on the handler's
								// thread, so the chat receiver only works on standings that were
								// shown.
								showRanking(rankingData = standings);
							}
						});
					} else {
						// A successful response without standings shows the no-information
						// message; tags other than RANKING_CATEGORY are ignored.
						showMessage(AppUtils.getText(StringIds.TR_NO_HAY_INFORMACION_DE_RANKING_DISPONIBLE));
					}
				}
			} else {
				String msg;
				// A server message is preferred over the generic retrieval error.
				if (!AppUtils.isEmpty(response.message)) {
					msg = response.message;
				} else {
					msg = AppUtils.getText(StringIds.TR_ERROR_INESPERADO_RECUPERANDO_RANKINGS);
				}
				showMessage(msg);
			}
		}
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.fragment_ranking_detail;
	}

	@Override
	public void onFailure(Column error) {

		hideProgress();

		String errorMessage = null;
		// A null error or an empty message falls back to the generic retrieval error.
		if (error == null || AppUtils.isEmpty(error.message)) {
			errorMessage = AppUtils.getText(StringIds.TR_ERROR_INESPERADO_RECUPERANDO_RANKINGS);
		} else {
			errorMessage = error.message;
		}
		showMessage(errorMessage);
	}

	/**
	 * Does not touch the progress wheel; both callers run hideProgress before calling it.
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
