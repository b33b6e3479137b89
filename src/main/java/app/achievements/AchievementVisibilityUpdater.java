package app.achievements;

import android.view.View;

import com.zenmeren.wikiquiz.achievements.AchievementsActivity;

/** Simple runnable added to the UI thread that hides the loading view and shows the achievements list. */
public class AchievementVisibilityUpdater implements Runnable {

	/** Activity context. */
	public final AchievementsActivity activity;

	/** Simple constructor saving the activity context. */
	public AchievementVisibilityUpdater(AchievementsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Hides the loading view with INVISIBLE rather than GONE, so it keeps its layout space.
		// Must run on the UI thread, since it touches views.
		activity.loadingContainer.setVisibility(View.INVISIBLE);
		activity.recyclerView.setVisibility(View.VISIBLE);
	}
}
