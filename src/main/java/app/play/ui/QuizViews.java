/*
 * Declares the accessors through which the quiz players reach the play screen's views, plus a few
 * void actions on them: clearing the selection, showing or hiding feedback, showing results or the
 * zoom panel, and resetting views. Because it extends PlayScreenLifecycle, an implementer also
 * supplies onStart and onStop. Getters come in two naming styles, getX and bare names. Several
 * pairs share a return type, such as getVideoSurface and videoSurface, or getAnswerInput and
 * answerInput, and the interface does not tie such pairs to the same view.
 */
package app.play.ui;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmeren.wikiquiz.custom.CircularProgressBar;
import com.zenmeren.wikiquiz.custom.RelativeScrollLayout;
import com.zenmeren.wikiquiz.custom.ZoomableImageView;
import com.zenmeren.wikiquiz.play.custom.CustomAnswersScrollView;

import java.util.List;

/**
 * PollFeedbackViews and SimpleFeedbackViews widen this with their own feedback views, so code
 * typed against QuizViews accepts either.
 */
public interface QuizViews extends PlayScreenLifecycle {
	/**
	 * scrollView() declares the same custom answers scroll type.
	 */
	CustomAnswersScrollView getAnswersScrollView();

	ViewGroup getTopContainer();

	ImageView getBackgroundImage();

	ImageView getCoverImage();

	TextView getTitleText();

	ImageView getLogoImage();

	ProgressBar getLoadingBar();

	ImageView getHintImage();

	ImageView getCloseImage();

	ImageView getShareImage();

	ImageView getFlagImage();

	ImageView getStarImage();

	View getDividerView();

	ViewGroup getBottomContainer();

	ImageView getFirstOptionImage();

	ImageView getSecondOptionImage();

	TextView getScoreText();

	ImageView getThirdOptionImage();

	ImageView getFourthOptionImage();

	ImageView getFifthOptionImage();

	ImageView getSixthOptionImage();

	ImageView getSeventhOptionImage();

	View getOverlayView();

	ViewGroup getMediaContainer();

	ImageView getPhotoImage();

	ImageView getArrowImage();

	ImageView getCheckImage();

	TextView getCounterText();

	ImageView getBadgeImage();

	View getSpacerView();

	View getBorderView();

	ImageView getIconImage();

	ImageView getSideImage();

	ImageView getThumbOverlayImage();

	ImageView getNextImage();

	ViewGroup getQuestionContainer();

	ViewGroup getHeaderContainer();

	View getHeaderView();

	TextView getQuestionText();

	View getProgressTrackView();

	ImageView getPreviousImage();

	ViewGroup getRowContainer();

	SeekBar getSeekBar();

	ImageView getHeartImage();

	ViewGroup getFooterContainer();

	ImageView getPauseImage();

	ViewGroup getPanelContainer();

	/**
	 * getScrollLayout, panel and getScrollable all return RelativeScrollLayout; which view each
	 * returns is left to the implementation.
	 */
	RelativeScrollLayout getScrollLayout();

	ImageView getSoundImage();

	ImageView getMuteImage();

	Button getSubmitButton();

	ViewGroup getSideContainer();

	ViewGroup getLeftContainer();

	View getLeftDivider();

	ViewGroup getRightContainer();

	ViewGroup getRightPanel();

	ProgressBar getTimerBar();

	ImageView getTimerImage();

	View getCountdownView();

	ImageView getCountdownIcon();

	/**
	 * PollFeedbackViews redeclares this with the same type, so one implementation serves both;
	 * hintText() is a separate method of the same type.
	 */
	TextView getHintText();

	ViewGroup getHintContainer();

	ViewGroup getOverlayContainer();

	ImageView getOverlayIcon();

	ViewGroup getRootContainer();

	ImageView getRootImage();

	ZoomableImageView getZoomImage();

	/**
	 * A SurfaceView from here or from videoSurface() fits VideoPlayer.surface. VideoPlayer's
	 * prepare() throws IllegalStateException when that field is null and reads the view's parent
	 * to size the video.
	 */
	SurfaceView getVideoSurface();

	ImageView getVideoIcon();

	SeekBar getVideoSeekBar();

	ViewGroup getContentContainer();

	ImageView getContentImage();

	ImageView getContentIcon();

	ViewGroup getInnerContainer();

	ImageView getInnerImage();

	TextView getSubtitleText();

	ImageView getSubtitleIcon();

	ViewGroup getScrollContainer();

	ViewGroup getScrollContent();

	View getScrollDivider();

	EditText getAnswerInput();

	View getInputUnderline();

	ViewGroup getInputContainer();

	ViewGroup getButtonsContainer();

	ViewGroup getButtonsRow();

	ImageView getButtonsIcon();

	ImageView getLeftImage();

	View getLeftView();

	ImageView getRightImage();

	ViewGroup getGridContainer();

	ViewGroup getGridRow();

	ViewGroup getGridCell();

	TextView getTimeText();

	ImageView getTimeIcon();

	ImageView getTopImage();

	TextView getTotalText();

	ProgressBar getTotalBar();

	TextView getDetailText();

	/**
	 * getAnswerButtons in PollFeedbackViews and answerButtons() also return List<Button>; whether
	 * they share a list is up to the implementation.
	 */
	List<Button> getOptionButtons();

	ImageView getDetailImage();

	ViewGroup getInfoContainer();

	ImageView getInfoImage();

	ImageView getInfoIcon();

	ProgressBar getInfoBar();

	View getInfoView();

	ImageView getInfoBadge();

	ViewGroup getStatusContainer();

	/**
	 * A void action placed among the getters; implementers do the work instead of returning a
	 * view.
	 */
	void clearSelection();

	TextView getStatusText();

	ProgressBar getStatusBar();

	View getStatusView();

	/**
	 * getTimerView and progressBar() also return CircularProgressBar.
	 */
	CircularProgressBar getCircularProgress();

	// The views and actions the quiz players use.
	View actionButton();
	View answerBarTop();
	View answerBlockFrame();
	List<Button> answerButtons();
	ViewGroup answerImagesLayout();
	EditText answerInput();
	ImageView arrowIcon();
	/**
	 * audioControls, audioDurationText, audioElapsedText, audioLoadingView, audioPlaceholder and
	 * audioSeekBar have the types of AudioPlayer's controlsView, durationText, elapsedText,
	 * loadingView, placeholder and seekBar fields. AudioPlayer.setPlaybackEnabled uses
	 * controlsView and seekBar without null checks, so those fields must be set before it is
	 * called.
	 */
	View audioControls();
	TextView audioDurationText();
	TextView audioElapsedText();
	ImageView audioIcon();
	View audioLoadingView();
	ImageView audioPlaceholder();
	SeekBar audioSeekBar();
	ViewGroup audioWrapper();
	View bar1();
	View bar2();
	View bar3();
	View bar4();
	View bar5();
	View bar6();
	View bar7();
	TextView charCounter();
	ViewGroup choicesLayout();
	ViewGroup contentContainer();
	View dimOverlay();
	View endPlayButton();
	View extraTimeButton();
	ImageView extraTimeHint();
	TextView extraTimeText();
	ImageView firstCheck();
	ImageView firstHotspot();
	ImageView firstImage();
	ImageView fourthCheck();
	ImageView fourthHotspot();
	ImageView fourthImage();
	ViewGroup freeTextLayout();
	ViewGroup getAnswersContainer();
	View getBackgroundView();
	TextView getCharsLeftView();
	TextView getCorrectAnswerText();
	ProgressBar getExtraTimerBar();
	View getFeedbackView();
	ViewGroup getImageContainer();
	TextView getPointsText();
	ImageView getPreviewImage();
	ImageView getQuestionImage();
	View getResultBackground();
	TextView getResultText();
	CircularProgressBar getTimerView();
	View getVideoControls();
	View header();
	View headerBar();
	ViewGroup headerContainer();
	void hideFeedbackView();
	View hintBackground();
	TextView hintText();
	View hotspotCloseButton();
	ImageView hotspotContainer();
	ImageView hotspotDetailImage();
	View hotspotDetailOverlay();
	ImageView hotspotImage();
	ViewGroup hotspotLayout();
	View hotspotOverlay();
	ImageView iconView();
	View imageLoadingView();
	ViewGroup imageWrapper();
	View imageZoomView();
	ImageView largeOption1();
	ImageView largeOption2();
	ImageView option3();
	ImageView option4();
	View optionBlock1();
	View optionBlock2();
	View optionBlock3();
	View optionBlock4();
	View optionBlock5();
	View optionBlock6();
	View overlay();
	RelativeScrollLayout panel();
	RelativeScrollLayout getScrollable();
	CircularProgressBar progressBar();
	View questionBackground();
	TextView questionText();
	View questionView();
	/**
	 * Only views are reset here; this interface holds no player state, so an AudioPlayer or
	 * VideoPlayer in use keeps its own prepared flag.
	 */
	void resetViews();
	View resolveButton();
	ImageView resolveHint();
	TextView resolveText();
	CustomAnswersScrollView scrollView();
	ImageView secondCheck();
	ImageView secondHotspot();
	ImageView secondImage();
	void showFeedbackView();
	void showResults();
	void showZoomPanel();
	View simplifyButton();
	ImageView simplifyHint();
	TextView simplifyText();
	ImageView singleCheck();
	ImageView singleHotspot();
	ImageView singleImage();
	ImageView singleSecondCheck();
	ImageView singleSecondHotspot();
	ImageView singleSecondImage();
	ImageView smallOption1();
	ImageView smallOption2();
	Button submitButton();
	ImageView thirdCheck();
	ImageView thirdHotspot();
	ImageView thirdImage();
	TextView videoFrame();
	/**
	 * videoPlaceholder, videoProgressView and videoSeekBar have the types of VideoPlayer's
	 * placeholder, progressView and seekBar fields; VideoPlayer.onPrepared hides progressView once
	 * the video is ready.
	 */
	ImageView videoPlaceholder();
	View videoProgressView();
	SeekBar videoSeekBar();
	SurfaceView videoSurface();
	ViewGroup videoWrapper();
	ImageView zone1Frame();
	ImageView zone1Overlay();
	ImageView zone2Frame();
	ImageView zone2Overlay();
	ImageView zone3Frame();
	ImageView zone3Overlay();
	ImageView zone4Frame();
	ImageView zone4Overlay();
	View zoomButton();
	ImageView zoomImage();
	ViewGroup zoomPanel();
}
