/*
 * Sizes the two square menu buttons and their icons once the button row has been laid out, then
 * hands icon loading to PlayIconLoader and ChallengeIconLoader. PlayFragment builds it in
 * onCreateView from views it has already looked up and posts it on the challenge layout. The
 * loaders receive this task as their owner and read its public fields. Layout params are set
 * before the loaders are posted, so the icons load into views that already have their final size.
 */
package app.menu;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.core2.DimenIds;
import app.model2.ColorSettings;
import app.model2.QuizSession;

public class ButtonLayoutTask implements Runnable {
	public final View buttonsLayout;
	public final RelativeLayout challengeLayout;
	public final ImageView challengeIcon;
	public final ImageView playIcon;
	public final View separatorView;
	public final DisplayMetrics metrics;
	public final ColorSettings colors;
	public final PlayFragment fragment;

	public ButtonLayoutTask(PlayFragment fragment, View buttonsLayout, RelativeLayout challengeLayout, ImageView challengeIcon, ImageView playIcon, View separatorView, DisplayMetrics metrics, ColorSettings colors) {
		this.fragment = fragment;
		this.buttonsLayout = buttonsLayout;
		this.challengeLayout = challengeLayout;
		this.challengeIcon = challengeIcon;
		this.playIcon = playIcon;
		this.separatorView = separatorView;
		this.metrics = metrics;
		this.colors = colors;
	}

	@Override
	public void run() {
		// The margin resource is a float pixel dimension; it is rounded because layout params take
		// whole pixels.
		int buttonMargin = Math.round(fragment.getContext().getResources().getDimension(DimenIds.button_play_margin));
		int width;
		int height;
		// Taken in assessment sessions or when eligibility is not ready: three margins across
		// (left, between, right) and two down. Example: a 1000x400 row with margin 20 gives width
		// (1000-60)/2 = 470 and height 360.
		if (QuizSession.getCurrent() != null && (QuizSession.getCurrent().getType().equals("ASSESSMENT") || !fragment.eligibility.isReady())) {
			width = ((buttonsLayout.getWidth() - (buttonMargin * 3)) / 2);
			height = buttonsLayout.getHeight() - (buttonMargin * 2);
		} else {
			// Otherwise fixed pixel gaps are used: the same 1000x400 row gives width 425 and
			// height 300.
			width = ((buttonsLayout.getWidth() - 150) / 2);
			height = buttonsLayout.getHeight() - 100;
		}
		// Capping width at height keeps each button square and inside the row: 470 against 360
		// becomes 360.
		if (width >= height) {
			width = height;
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
		challengeLayout.setLayoutParams(layoutParams);
		fragment.playButton.setLayoutParams(new LinearLayout.LayoutParams(width, width));

		// Icons take half the button side, for example 180 for a 360 button; both icons share one
		// params object, so they get the same size and centring.
		int imgHeight = width / 2;
		int imgWidth = imgHeight;
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
		imgParams.setMargins(0, 10, 0, 10);
		imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		imgParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		imgParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		challengeIcon.setLayoutParams(imgParams);
		playIcon.setLayoutParams(imgParams);

		// The exact opposite of the first condition, so the separator is resized only when the
		// fixed gaps were used. Example: a screen 1080 wide with 300-pixel buttons gives
		// (1080-600)/3 = 160.
		if (QuizSession.getCurrent() == null || (fragment.eligibility.isReady() && !QuizSession.getCurrent().getType().equals("ASSESSMENT"))) {
			final ViewGroup.LayoutParams separatorParams = separatorView.getLayoutParams();
			separatorParams.width = (metrics.widthPixels - (2 * width)) / 3;
			separatorView.setLayoutParams(separatorParams);
		}

		// Posted so that the loaders run after these params have been applied.
		playIcon.post(new PlayIconLoader(this));
		challengeIcon.post(new ChallengeIconLoader(this));

		// GONE rather than INVISIBLE, so when not ready the challenge button takes no space in the
		// row.
		challengeLayout.setVisibility(fragment.eligibility.isReady() ? View.VISIBLE : View.GONE);
	}
}
