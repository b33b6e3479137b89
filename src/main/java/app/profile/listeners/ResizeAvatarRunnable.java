/*
 * Squares the profile's knowledge web view to its measured width, records that width in the
 * activity's chartType, shows progress, and asks for a chart token with the activity as the
 * callback.
 */
package app.profile.listeners;

import android.widget.LinearLayout;

import com.zenmeren.wikiquiz.profile.ProfileActivity;

import app.chart.ChartTokenParser;
import app.chart.ChartTokenRequest;

public class ResizeAvatarRunnable implements Runnable {
	public final ProfileActivity profileActivity;


	public ResizeAvatarRunnable(ProfileActivity profileActivity) {
		super();
		this.profileActivity = profileActivity;
	}


	@Override
	public void run() {
		// Make the view square, as high as it is wide
		int chartSize = profileActivity.knowledgeWebView.getWidth();
		// The cast requires the web view's parent to be a LinearLayout; setting the params back
		// applies the new height.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) profileActivity.knowledgeWebView.getLayoutParams();
		params.height = chartSize;
		profileActivity.knowledgeWebView.setLayoutParams(params);

		profileActivity.chartType = chartSize;
		profileActivity.showProgress();
		profileActivity.loadData(new ChartTokenRequest(), new ChartTokenParser(), profileActivity);
	}
}
