/*
 * Extends QuizViews with the views of a feedback screen: extra content, avatar and profile images
 * as CircularImageView, and a banner. It also adds two parallel sets of avatar, frame, level
 * badge, level icon, panel and score text, one named First and the other Second.
 */
package app.play.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.commons.widget.CircularImageView;

public interface SimpleFeedbackViews extends QuizViews {
	ViewGroup getExtraContainer();

	ViewGroup getExtraPanel();

	View getExtraView();

	ImageView getExtraImage();

	CircularImageView getAvatarImage();

	View getAvatarView();

	ImageView getAvatarIcon();

	ViewGroup getBannerContainer();

	TextView getBannerText();

	TextView getBannerSubtext();

	CircularImageView getProfileImage();

	ViewGroup getProfileContainer();

	// The views the quiz player uses.
	ImageView getFirstAvatar();
	View getFirstFrame();
	ImageView getFirstLevelBadge();
	ImageView getFirstLevelIcon();
	View getFirstPanel();
	TextView getFirstScoreText();
	ImageView getSecondAvatar();
	View getSecondFrame();
	ImageView getSecondLevelBadge();
	ImageView getSecondLevelIcon();
	View getSecondPanel();
	TextView getSecondScoreText();
}
