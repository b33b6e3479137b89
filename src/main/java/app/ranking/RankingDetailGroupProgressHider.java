package app.ranking;

import android.view.View;

import com.zenmeren.wikiquiz.ranking.RankingDetailGroupActivity;

/** Runnable added to the UI thread that takes care of hiding the progress. */
public class RankingDetailGroupProgressHider implements Runnable {

	/** Activity attached to this instance. */
	public final RankingDetailGroupActivity activity;

	/** Constructor saving the activity context. */
	public RankingDetailGroupProgressHider(RankingDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Must run on the UI thread. The activity's progressWheel must already be set.
		activity.progressWheel.setVisibility(View.GONE);
	}
}
