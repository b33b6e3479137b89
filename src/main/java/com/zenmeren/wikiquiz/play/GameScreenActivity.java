/*
 * Hands a quiz player the views of the play layout: each getter resolves one ViewIds id through
 * findViewById and casts the result to the widget type the caller expects. Only the four answer
 * buttons are kept; onCreate gathers them once into a list that three getters return as the same
 * instance. Every other getter searches the view tree on each call, so lookups succeed only after
 * the layout is in place. resetViews, showFeedbackView, hideFeedbackView, showZoomPanel and
 * clearSelection change visibility or selection through these getters, and several getters resolve
 * the same id under two names.
 */
package com.zenmeren.wikiquiz.play;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmeren.commons.widget.CircularImageView;
import com.zenmeren.wikiquiz.custom.CircularProgressBar;
import com.zenmeren.wikiquiz.custom.RelativeScrollLayout;
import com.zenmeren.wikiquiz.custom.ZoomableImageView;
import com.zenmeren.wikiquiz.play.custom.CustomAnswersScrollView;

import app.core2.ViewIds;
import app.play.ui.PollFeedbackViews;
import app.play.ui.SimpleFeedbackViews;
import app.quiz.core.base.BaseActivity;
import app.quiz.feedback.QuizPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that hosts a quiz player: it gives the player the views of its layout, one view id per
 * getter, and the actions the player asks of the screen. The game screens extend it and decide
 * what happens when the results are ready.
 */
public abstract class GameScreenActivity extends BaseActivity implements PollFeedbackViews, SimpleFeedbackViews, QuizPlayerActivity {

    /**
     * The four answer buttons, in the order of the answers.
     */
    public List<Button> answerButtons;

    /**
     * Collects the answer buttons once the base activity has set itself up. The list built here is
     * the one instance that every answer-button getter and clearSelection read, so the field stays
     * null until this method runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first because the lookups below search the activity's view hierarchy. The
        // content view has to be in place when the super call returns; otherwise findViewById
        // yields null and the list holds four null entries.
        super.onCreate(savedInstanceState);
        // Replaces whatever list the field held, so a repeated call starts from an empty list and
        // never appends a second set of four buttons.
        answerButtons = new ArrayList<>();
        // The add order is the answer order: index 0 holds btn_play_answer1 and index 3 holds
        // btn_play_answer4. Answer number n, counted from 1, sits at index n minus 1, so the third
        // answer is answerButtons.get(2).
        answerButtons.add((Button) findViewById(ViewIds.btn_play_answer1));
        answerButtons.add((Button) findViewById(ViewIds.btn_play_answer2));
        answerButtons.add((Button) findViewById(ViewIds.btn_play_answer3));
        // The list ends with exactly four entries. get(4) or any higher index throws
        // IndexOutOfBoundsException, so at most four answers can be reached through this list.
        answerButtons.add((Button) findViewById(ViewIds.btn_play_answer4));
    }

    /**
     * Only forwards to BaseActivity, so any start-time work is whatever the base class does.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only forwards to BaseActivity; nothing is released here, and the cached button list survives
     * a stop.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Back to a blank question: result and solution texts hidden, answers shown.
     */
    @Override
    public void resetViews() {
        // GONE, not INVISIBLE, so the result text takes no room in its parent's layout while the
        // next question is shown.
        getResultText().setVisibility(View.GONE);
        // Only the text is cleared and visibility is left unchanged, so a correct-answer view that
        // was visible stays visible but empty.
        getCorrectAnswerText().setText("");
        getPointsText().setVisibility(View.GONE);
        // The answers container is the one view this reset makes visible; the result text, the
        // points text and the feedback view all end up GONE.
        getAnswersContainer().setVisibility(View.VISIBLE);
        // Gives the same result as hideFeedbackView, so a single resetViews call leaves the
        // feedback view hidden without a separate hide call.
        getFeedbackView().setVisibility(View.GONE);
    }

    /**
     * Changes visibility only and sets no text, so the feedback views have to be filled through
     * their own getters, before or after this call.
     */
    @Override
    public void showFeedbackView() {
        getFeedbackView().setVisibility(View.VISIBLE);
    }

    /**
     * Hides the same view that showFeedbackView reveals; calling it when the view is already GONE
     * has no further effect.
     */
    @Override
    public void hideFeedbackView() {
        getFeedbackView().setVisibility(View.GONE);
    }

    /**
     * Looks the panel up through zoomPanel() and sets only its visibility, leaving its children
     * and content as they are.
     */
    @Override
    public void showZoomPanel() {
        zoomPanel().setVisibility(View.VISIBLE);
    }

    /**
     * Deselects only the four cached answer buttons; every other view in the layout keeps its
     * selected state. Before onCreate the list is null, and the loop throws NullPointerException.
     */
    @Override
    public void clearSelection() {
        for (Button button : answerButtons) {
            // setSelected(false) clears the selected state that state-list drawables read, so a
            // button styled for selection redraws in its normal look.
            button.setSelected(false);
        }
    }

    /**
     * Reads play_answers_scroll_view. scrollView() reads play_scroll_view, a different id, so the
     * two getters can return different views.
     */
    @Override
    public CustomAnswersScrollView getAnswersScrollView() {
        return (CustomAnswersScrollView) findViewById(ViewIds.play_answers_scroll_view);
    }

    /**
     * Like the other view getters, this searches the hierarchy on every call and caches nothing.
     * It returns null when the id is absent, and the cast throws ClassCastException when the id
     * belongs to a different widget type.
     */
    @Override
    public ViewGroup getTopContainer() {
        return (ViewGroup) findViewById(ViewIds.play_top_container);
    }

    @Override
    public ImageView getBackgroundImage() {
        return (ImageView) findViewById(ViewIds.play_background_image);
    }

    @Override
    public ImageView getCoverImage() {
        return (ImageView) findViewById(ViewIds.play_cover_image);
    }

    /**
     * getQuestionText and questionText() both resolve play_question_text, so either name returns
     * the same TextView.
     */
    @Override
    public TextView getTitleText() {
        return (TextView) findViewById(ViewIds.play_title_text);
    }

    @Override
    public ImageView getLogoImage() {
        return (ImageView) findViewById(ViewIds.play_logo_image);
    }

    /**
     * getLoadingBar, getTimerBar, getTotalBar, getInfoBar, getStatusBar, getFeedbackBar and
     * getQuestionProgress each read their own id, so updating one bar's progress leaves the others
     * unchanged.
     */
    @Override
    public ProgressBar getLoadingBar() {
        return (ProgressBar) findViewById(ViewIds.play_loading_bar);
    }

    @Override
    public ImageView getHintImage() {
        return (ImageView) findViewById(ViewIds.play_hint_image);
    }

    @Override
    public ImageView getCloseImage() {
        return (ImageView) findViewById(ViewIds.play_close_image);
    }

    @Override
    public ImageView getShareImage() {
        return (ImageView) findViewById(ViewIds.play_share_image);
    }

    @Override
    public ImageView getFlagImage() {
        return (ImageView) findViewById(ViewIds.play_flag_image);
    }

    @Override
    public ImageView getStarImage() {
        return (ImageView) findViewById(ViewIds.play_star_image);
    }

    @Override
    public View getDividerView() {
        return (View) findViewById(ViewIds.play_divider_view);
    }

    @Override
    public ViewGroup getBottomContainer() {
        return (ViewGroup) findViewById(ViewIds.play_bottom_container);
    }

    /**
     * One of seven option-image getters, first through seventh, each tied to its own id. They are
     * separate from the four-button answer list, and clearSelection leaves them untouched.
     */
    @Override
    public ImageView getFirstOptionImage() {
        return (ImageView) findViewById(ViewIds.play_first_option_image);
    }

    @Override
    public ImageView getSecondOptionImage() {
        return (ImageView) findViewById(ViewIds.play_second_option_image);
    }

    @Override
    public TextView getScoreText() {
        return (TextView) findViewById(ViewIds.play_score_text);
    }

    @Override
    public ImageView getThirdOptionImage() {
        return (ImageView) findViewById(ViewIds.play_third_option_image);
    }

    @Override
    public ImageView getFourthOptionImage() {
        return (ImageView) findViewById(ViewIds.play_fourth_option_image);
    }

    @Override
    public ImageView getFifthOptionImage() {
        return (ImageView) findViewById(ViewIds.play_fifth_option_image);
    }

    @Override
    public ImageView getSixthOptionImage() {
        return (ImageView) findViewById(ViewIds.play_sixth_option_image);
    }

    @Override
    public ImageView getSeventhOptionImage() {
        return (ImageView) findViewById(ViewIds.play_seventh_option_image);
    }

    @Override
    public View getOverlayView() {
        return (View) findViewById(ViewIds.play_overlay_view);
    }

    @Override
    public ViewGroup getMediaContainer() {
        return (ViewGroup) findViewById(ViewIds.play_media_container);
    }

    @Override
    public ImageView getPhotoImage() {
        return (ImageView) findViewById(ViewIds.play_photo_image);
    }

    /**
     * Reads play_arrow_image. arrowIcon() reads play_arrow_icon, so the two names reach different
     * views.
     */
    @Override
    public ImageView getArrowImage() {
        return (ImageView) findViewById(ViewIds.play_arrow_image);
    }

    @Override
    public ImageView getCheckImage() {
        return (ImageView) findViewById(ViewIds.play_check_image);
    }

    @Override
    public TextView getCounterText() {
        return (TextView) findViewById(ViewIds.play_counter_text);
    }

    @Override
    public ImageView getBadgeImage() {
        return (ImageView) findViewById(ViewIds.play_badge_image);
    }

    @Override
    public View getSpacerView() {
        return (View) findViewById(ViewIds.play_spacer_view);
    }

    @Override
    public View getBorderView() {
        return (View) findViewById(ViewIds.play_border_view);
    }

    @Override
    public ImageView getIconImage() {
        return (ImageView) findViewById(ViewIds.play_icon_image);
    }

    @Override
    public ImageView getSideImage() {
        return (ImageView) findViewById(ViewIds.play_side_image);
    }

    @Override
    public ImageView getThumbOverlayImage() {
        return (ImageView) findViewById(ViewIds.play_thumb_overlay_image);
    }

    @Override
    public ImageView getNextImage() {
        return (ImageView) findViewById(ViewIds.play_next_image);
    }

    @Override
    public ViewGroup getQuestionContainer() {
        return (ViewGroup) findViewById(ViewIds.play_question_container);
    }

    /**
     * getHeaderContainer and headerContainer() share play_header_container and return the same
     * group.
     */
    @Override
    public ViewGroup getHeaderContainer() {
        return (ViewGroup) findViewById(ViewIds.play_header_container);
    }

    @Override
    public TextView getQuestionText() {
        return (TextView) findViewById(ViewIds.play_question_text);
    }

    @Override
    public View getProgressTrackView() {
        return (View) findViewById(ViewIds.play_progress_track_view);
    }

    @Override
    public ImageView getPreviousImage() {
        return (ImageView) findViewById(ViewIds.play_previous_image);
    }

    @Override
    public ViewGroup getRowContainer() {
        return (ViewGroup) findViewById(ViewIds.play_row_container);
    }

    /**
     * getSeekBar reads play_seek_bar. The audio and video seek bars have ids of their own, so this
     * bar moves independently of them.
     */
    @Override
    public SeekBar getSeekBar() {
        return (SeekBar) findViewById(ViewIds.play_seek_bar);
    }

    @Override
    public ImageView getHeartImage() {
        return (ImageView) findViewById(ViewIds.play_heart_image);
    }

    @Override
    public ViewGroup getFooterContainer() {
        return (ViewGroup) findViewById(ViewIds.play_footer_container);
    }

    @Override
    public ImageView getPauseImage() {
        return (ImageView) findViewById(ViewIds.play_pause_image);
    }

    @Override
    public ViewGroup getPanelContainer() {
        return (ViewGroup) findViewById(ViewIds.play_panel_container);
    }

    /**
     * Delegates to panel() instead of doing its own lookup, so it returns the same
     * RelativeScrollLayout as panel() and getScrollable(). Changing the id inside panel() changes
     * what all three return.
     */
    @Override
    public RelativeScrollLayout getScrollLayout() {
        return panel();
    }

    @Override
    public ImageView getSoundImage() {
        return (ImageView) findViewById(ViewIds.play_sound_image);
    }

    @Override
    public ImageView getMuteImage() {
        return (ImageView) findViewById(ViewIds.play_mute_image);
    }

    /**
     * getSubmitButton and submitButton() both resolve play_submit_button and return the same
     * Button.
     */
    @Override
    public Button getSubmitButton() {
        return (Button) findViewById(ViewIds.play_submit_button);
    }

    @Override
    public ViewGroup getSideContainer() {
        return (ViewGroup) findViewById(ViewIds.play_side_container);
    }

    @Override
    public ViewGroup getLeftContainer() {
        return (ViewGroup) findViewById(ViewIds.play_left_container);
    }

    @Override
    public View getLeftDivider() {
        return (View) findViewById(ViewIds.play_left_divider);
    }

    @Override
    public ViewGroup getRightContainer() {
        return (ViewGroup) findViewById(ViewIds.play_right_container);
    }

    @Override
    public ViewGroup getRightPanel() {
        return (ViewGroup) findViewById(ViewIds.play_right_panel);
    }

    @Override
    public ProgressBar getTimerBar() {
        return (ProgressBar) findViewById(ViewIds.play_timer_bar);
    }

    @Override
    public ImageView getTimerImage() {
        return (ImageView) findViewById(ViewIds.play_timer_image);
    }

    @Override
    public View getCountdownView() {
        return (View) findViewById(ViewIds.play_countdown_view);
    }

    @Override
    public ImageView getCountdownIcon() {
        return (ImageView) findViewById(ViewIds.play_countdown_icon);
    }

    /**
     * getHintText and hintText() share play_hint_text, so a text set through one name shows
     * through the other.
     */
    @Override
    public TextView getHintText() {
        return (TextView) findViewById(ViewIds.play_hint_text);
    }

    @Override
    public ViewGroup getHintContainer() {
        return (ViewGroup) findViewById(ViewIds.play_hint_container);
    }

    @Override
    public ViewGroup getOverlayContainer() {
        return (ViewGroup) findViewById(ViewIds.play_overlay_container);
    }

    @Override
    public ImageView getOverlayIcon() {
        return (ImageView) findViewById(ViewIds.play_overlay_icon);
    }

    @Override
    public ViewGroup getRootContainer() {
        return (ViewGroup) findViewById(ViewIds.play_root_container);
    }

    @Override
    public ImageView getRootImage() {
        return (ImageView) findViewById(ViewIds.play_root_image);
    }

    /**
     * Shares play_zoom_image with zoomImage(). Here the view is cast to ZoomableImageView, and
     * there to ImageView.
     */
    @Override
    public ZoomableImageView getZoomImage() {
        return (ZoomableImageView) findViewById(ViewIds.play_zoom_image);
    }

    /**
     * getVideoSurface and videoSurface() both read play_video_surface and return the same
     * SurfaceView.
     */
    @Override
    public SurfaceView getVideoSurface() {
        return (SurfaceView) findViewById(ViewIds.play_video_surface);
    }

    @Override
    public ImageView getVideoIcon() {
        return (ImageView) findViewById(ViewIds.play_video_icon);
    }

    /**
     * getVideoSeekBar and videoSeekBar() resolve the same play_video_seek_bar id.
     */
    @Override
    public SeekBar getVideoSeekBar() {
        return (SeekBar) findViewById(ViewIds.play_video_seek_bar);
    }

    /**
     * getContentContainer and contentContainer() resolve the same play_content_container id.
     */
    @Override
    public ViewGroup getContentContainer() {
        return (ViewGroup) findViewById(ViewIds.play_content_container);
    }

    @Override
    public ImageView getContentImage() {
        return (ImageView) findViewById(ViewIds.play_content_image);
    }

    @Override
    public ImageView getContentIcon() {
        return (ImageView) findViewById(ViewIds.play_content_icon);
    }

    @Override
    public ViewGroup getInnerContainer() {
        return (ViewGroup) findViewById(ViewIds.play_inner_container);
    }

    @Override
    public ImageView getInnerImage() {
        return (ImageView) findViewById(ViewIds.play_inner_image);
    }

    @Override
    public TextView getSubtitleText() {
        return (TextView) findViewById(ViewIds.play_subtitle_text);
    }

    @Override
    public ImageView getSubtitleIcon() {
        return (ImageView) findViewById(ViewIds.play_subtitle_icon);
    }

    @Override
    public ViewGroup getScrollContainer() {
        return (ViewGroup) findViewById(ViewIds.play_scroll_container);
    }

    @Override
    public ViewGroup getScrollContent() {
        return (ViewGroup) findViewById(ViewIds.play_scroll_content);
    }

    @Override
    public View getScrollDivider() {
        return (View) findViewById(ViewIds.play_scroll_divider);
    }

    /**
     * getAnswerInput and answerInput() both read play_answer_input, so text typed into one is the
     * text the other returns.
     */
    @Override
    public EditText getAnswerInput() {
        return (EditText) findViewById(ViewIds.play_answer_input);
    }

    @Override
    public View getInputUnderline() {
        return (View) findViewById(ViewIds.play_input_underline);
    }

    @Override
    public ViewGroup getInputContainer() {
        return (ViewGroup) findViewById(ViewIds.play_input_container);
    }

    @Override
    public ViewGroup getButtonsContainer() {
        return (ViewGroup) findViewById(ViewIds.play_buttons_container);
    }

    @Override
    public ViewGroup getButtonsRow() {
        return (ViewGroup) findViewById(ViewIds.play_buttons_row);
    }

    @Override
    public ImageView getButtonsIcon() {
        return (ImageView) findViewById(ViewIds.play_buttons_icon);
    }

    @Override
    public ImageView getLeftImage() {
        return (ImageView) findViewById(ViewIds.play_left_image);
    }

    @Override
    public View getLeftView() {
        return (View) findViewById(ViewIds.play_left_view);
    }

    @Override
    public ImageView getRightImage() {
        return (ImageView) findViewById(ViewIds.play_right_image);
    }

    /**
     * getGridContainer, getGridRow and getGridCell each return one view by id. A layout with many
     * rows or cells still yields only the single view carrying that id.
     */
    @Override
    public ViewGroup getGridContainer() {
        return (ViewGroup) findViewById(ViewIds.play_grid_container);
    }

    @Override
    public ViewGroup getGridRow() {
        return (ViewGroup) findViewById(ViewIds.play_grid_row);
    }

    @Override
    public ViewGroup getGridCell() {
        return (ViewGroup) findViewById(ViewIds.play_grid_cell);
    }

    @Override
    public TextView getTimeText() {
        return (TextView) findViewById(ViewIds.play_time_text);
    }

    @Override
    public ImageView getTimeIcon() {
        return (ImageView) findViewById(ViewIds.play_time_icon);
    }

    @Override
    public ImageView getTopImage() {
        return (ImageView) findViewById(ViewIds.play_top_image);
    }

    @Override
    public TextView getTotalText() {
        return (TextView) findViewById(ViewIds.play_total_text);
    }

    @Override
    public ProgressBar getTotalBar() {
        return (ProgressBar) findViewById(ViewIds.play_total_bar);
    }

    @Override
    public TextView getDetailText() {
        return (TextView) findViewById(ViewIds.play_detail_text);
    }

    /**
     * Returns the field itself, not a copy. A caller that adds, removes or reorders buttons
     * changes the list seen by answerButtons(), getAnswerButtons() and clearSelection.
     */
    @Override
    public List<Button> getOptionButtons() {
        return answerButtons;
    }

    @Override
    public ImageView getDetailImage() {
        return (ImageView) findViewById(ViewIds.play_detail_image);
    }

    @Override
    public ViewGroup getInfoContainer() {
        return (ViewGroup) findViewById(ViewIds.play_info_container);
    }

    @Override
    public ImageView getInfoImage() {
        return (ImageView) findViewById(ViewIds.play_info_image);
    }

    @Override
    public ImageView getInfoIcon() {
        return (ImageView) findViewById(ViewIds.play_info_icon);
    }

    @Override
    public ProgressBar getInfoBar() {
        return (ProgressBar) findViewById(ViewIds.play_info_bar);
    }

    @Override
    public View getInfoView() {
        return (View) findViewById(ViewIds.play_info_view);
    }

    @Override
    public ImageView getInfoBadge() {
        return (ImageView) findViewById(ViewIds.play_info_badge);
    }

    @Override
    public ViewGroup getStatusContainer() {
        return (ViewGroup) findViewById(ViewIds.play_status_container);
    }

    @Override
    public TextView getStatusText() {
        return (TextView) findViewById(ViewIds.play_status_text);
    }

    @Override
    public ProgressBar getStatusBar() {
        return (ProgressBar) findViewById(ViewIds.play_status_bar);
    }

    @Override
    public View getStatusView() {
        return (View) findViewById(ViewIds.play_status_view);
    }

    /**
     * getCircularProgress, getTimerView and progressBar() all return CircularProgressBar, but each
     * reads its own id, so they are three separate views.
     */
    @Override
    public CircularProgressBar getCircularProgress() {
        return (CircularProgressBar) findViewById(ViewIds.play_circular_progress);
    }

    @Override
    public View actionButton() {
        return (View) findViewById(ViewIds.play_action_button);
    }

    @Override
    public View answerBarTop() {
        return (View) findViewById(ViewIds.play_answer_bar_top);
    }

    @Override
    public View answerBlockFrame() {
        return (View) findViewById(ViewIds.play_answer_block_frame);
    }

    /**
     * Returns the same list instance as getOptionButtons and getAnswerButtons, filled in onCreate.
     */
    @Override
    public List<Button> answerButtons() {
        return answerButtons;
    }

    @Override
    public ViewGroup answerImagesLayout() {
        return (ViewGroup) findViewById(ViewIds.play_answer_images_layout);
    }

    @Override
    public EditText answerInput() {
        return (EditText) findViewById(ViewIds.play_answer_input);
    }

    @Override
    public ImageView arrowIcon() {
        return (ImageView) findViewById(ViewIds.play_arrow_icon);
    }

    @Override
    public View audioControls() {
        return (View) findViewById(ViewIds.play_audio_controls);
    }

    @Override
    public TextView audioDurationText() {
        return (TextView) findViewById(ViewIds.play_audio_duration_text);
    }

    @Override
    public TextView audioElapsedText() {
        return (TextView) findViewById(ViewIds.play_audio_elapsed_text);
    }

    @Override
    public ImageView audioIcon() {
        return (ImageView) findViewById(ViewIds.play_audio_icon);
    }

    @Override
    public View audioLoadingView() {
        return (View) findViewById(ViewIds.play_audio_loading_view);
    }

    @Override
    public ImageView audioPlaceholder() {
        return (ImageView) findViewById(ViewIds.play_audio_placeholder);
    }

    @Override
    public SeekBar audioSeekBar() {
        return (SeekBar) findViewById(ViewIds.play_audio_seek_bar);
    }

    @Override
    public ViewGroup audioWrapper() {
        return (ViewGroup) findViewById(ViewIds.play_audio_wrapper);
    }

    /**
     * bar1 through bar7 each resolve their own id. No list holds them, so going over all seven
     * means calling each getter in turn.
     */
    @Override
    public View bar1() {
        return (View) findViewById(ViewIds.play_bar1);
    }

    @Override
    public View bar2() {
        return (View) findViewById(ViewIds.play_bar2);
    }

    @Override
    public View bar3() {
        return (View) findViewById(ViewIds.play_bar3);
    }

    @Override
    public View bar4() {
        return (View) findViewById(ViewIds.play_bar4);
    }

    @Override
    public View bar5() {
        return (View) findViewById(ViewIds.play_bar5);
    }

    @Override
    public View bar6() {
        return (View) findViewById(ViewIds.play_bar6);
    }

    @Override
    public View bar7() {
        return (View) findViewById(ViewIds.play_bar7);
    }

    @Override
    public TextView charCounter() {
        return (TextView) findViewById(ViewIds.play_char_counter);
    }

    @Override
    public ViewGroup choicesLayout() {
        return (ViewGroup) findViewById(ViewIds.play_choices_layout);
    }

    @Override
    public ViewGroup contentContainer() {
        return (ViewGroup) findViewById(ViewIds.play_content_container);
    }

    @Override
    public View dimOverlay() {
        return (View) findViewById(ViewIds.play_dim_overlay);
    }

    @Override
    public View endPlayButton() {
        return (View) findViewById(ViewIds.play_end_play_button);
    }

    /**
     * Reads container_play_option_extra_time and returns the whole container as a plain View
     * rather than a button widget.
     */
    @Override
    public View extraTimeButton() {
        return (View) findViewById(ViewIds.container_play_option_extra_time);
    }

    @Override
    public ImageView extraTimeHint() {
        return (ImageView) findViewById(ViewIds.play_extra_time_hint);
    }

    @Override
    public TextView extraTimeText() {
        return (TextView) findViewById(ViewIds.play_extra_time_text);
    }

    @Override
    public ImageView firstCheck() {
        return (ImageView) findViewById(ViewIds.play_first_check);
    }

    @Override
    public ImageView firstHotspot() {
        return (ImageView) findViewById(ViewIds.play_first_hotspot);
    }

    @Override
    public ImageView firstImage() {
        return (ImageView) findViewById(ViewIds.play_first_image);
    }

    @Override
    public ImageView fourthCheck() {
        return (ImageView) findViewById(ViewIds.play_fourth_check);
    }

    @Override
    public ImageView fourthHotspot() {
        return (ImageView) findViewById(ViewIds.play_fourth_hotspot);
    }

    @Override
    public ImageView fourthImage() {
        return (ImageView) findViewById(ViewIds.play_fourth_image);
    }

    @Override
    public ViewGroup freeTextLayout() {
        return (ViewGroup) findViewById(ViewIds.play_free_text_layout);
    }

    @Override
    public ViewGroup getAnswersContainer() {
        return (ViewGroup) findViewById(ViewIds.play_answers_container);
    }

    @Override
    public View getBackgroundView() {
        return (View) findViewById(ViewIds.play_background_view);
    }

    @Override
    public TextView getCharsLeftView() {
        return (TextView) findViewById(ViewIds.play_chars_left_view);
    }

    @Override
    public TextView getCorrectAnswerText() {
        return (TextView) findViewById(ViewIds.play_correct_answer_text);
    }

    @Override
    public ProgressBar getExtraTimerBar() {
        return (ProgressBar) findViewById(ViewIds.play_extra_timer_bar);
    }

    @Override
    public View getFeedbackView() {
        return (View) findViewById(ViewIds.play_feedback_view);
    }

    @Override
    public ViewGroup getImageContainer() {
        return (ViewGroup) findViewById(ViewIds.play_image_container);
    }

    @Override
    public TextView getPointsText() {
        return (TextView) findViewById(ViewIds.play_points_text);
    }

    @Override
    public ImageView getPreviewImage() {
        return (ImageView) findViewById(ViewIds.play_preview_image);
    }

    @Override
    public ImageView getQuestionImage() {
        return (ImageView) findViewById(ViewIds.play_question_image);
    }

    @Override
    public View getResultBackground() {
        return (View) findViewById(ViewIds.play_result_background);
    }

    @Override
    public TextView getResultText() {
        return (TextView) findViewById(ViewIds.play_result_text);
    }

    @Override
    public CircularProgressBar getTimerView() {
        return (CircularProgressBar) findViewById(ViewIds.play_timer_view);
    }

    @Override
    public View getVideoControls() {
        return (View) findViewById(ViewIds.play_video_controls);
    }

    /**
     * Reads layout_header rather than a play_ id, and returns it as a plain View.
     */
    @Override
    public View header() {
        return (View) findViewById(ViewIds.layout_header);
    }

    /**
     * headerBar() and getHeaderBar both resolve play_header_bar and return the same view.
     */
    @Override
    public View headerBar() {
        return (View) findViewById(ViewIds.play_header_bar);
    }

    @Override
    public ViewGroup headerContainer() {
        return (ViewGroup) findViewById(ViewIds.play_header_container);
    }

    @Override
    public View hintBackground() {
        return (View) findViewById(ViewIds.play_hint_background);
    }

    @Override
    public TextView hintText() {
        return (TextView) findViewById(ViewIds.play_hint_text);
    }

    @Override
    public View hotspotCloseButton() {
        return (View) findViewById(ViewIds.play_hotspot_close_button);
    }

    /**
     * Returned as an ImageView, so the id must belong to an ImageView or one of its subclasses, or
     * the cast fails.
     */
    @Override
    public ImageView hotspotContainer() {
        return (ImageView) findViewById(ViewIds.play_hotspot_container);
    }

    /**
     * Reads img_play_hotspot_detail. hotspotImage() reads img_play_hotspot, a separate view.
     */
    @Override
    public ImageView hotspotDetailImage() {
        return (ImageView) findViewById(ViewIds.img_play_hotspot_detail);
    }

    @Override
    public View hotspotDetailOverlay() {
        return (View) findViewById(ViewIds.play_hotspot_detail_overlay);
    }

    @Override
    public ImageView hotspotImage() {
        return (ImageView) findViewById(ViewIds.img_play_hotspot);
    }

    @Override
    public ViewGroup hotspotLayout() {
        return (ViewGroup) findViewById(ViewIds.play_hotspot_layout);
    }

    @Override
    public View hotspotOverlay() {
        return (View) findViewById(ViewIds.play_hotspot_overlay);
    }

    @Override
    public ImageView iconView() {
        return (ImageView) findViewById(ViewIds.play_icon_view);
    }

    @Override
    public View imageLoadingView() {
        return (View) findViewById(ViewIds.play_image_loading_view);
    }

    @Override
    public ViewGroup imageWrapper() {
        return (ViewGroup) findViewById(ViewIds.play_image_wrapper);
    }

    @Override
    public View imageZoomView() {
        return (View) findViewById(ViewIds.play_image_zoom_view);
    }

    /**
     * largeOption1 and largeOption2, smallOption1 and smallOption2, and option3 and option4 each
     * read a distinct id, so the large and small pairs are separate views.
     */
    @Override
    public ImageView largeOption1() {
        return (ImageView) findViewById(ViewIds.play_large_option1);
    }

    @Override
    public ImageView largeOption2() {
        return (ImageView) findViewById(ViewIds.play_large_option2);
    }

    @Override
    public ImageView option3() {
        return (ImageView) findViewById(ViewIds.play_option3);
    }

    @Override
    public ImageView option4() {
        return (ImageView) findViewById(ViewIds.play_option4);
    }

    /**
     * optionBlock1 through optionBlock6 each resolve their own id and are returned as plain Views,
     * independent of the four answer buttons.
     */
    @Override
    public View optionBlock1() {
        return (View) findViewById(ViewIds.play_option_block1);
    }

    @Override
    public View optionBlock2() {
        return (View) findViewById(ViewIds.play_option_block2);
    }

    @Override
    public View optionBlock3() {
        return (View) findViewById(ViewIds.play_option_block3);
    }

    @Override
    public View optionBlock4() {
        return (View) findViewById(ViewIds.play_option_block4);
    }

    @Override
    public View optionBlock5() {
        return (View) findViewById(ViewIds.play_option_block5);
    }

    @Override
    public View optionBlock6() {
        return (View) findViewById(ViewIds.play_option_block6);
    }

    @Override
    public View overlay() {
        return (View) findViewById(ViewIds.play_overlay);
    }

    /**
     * This is the one lookup behind getScrollLayout and getScrollable. It returns null if
     * play_panel is absent, and each of those callers then returns null as well.
     */
    @Override
    public RelativeScrollLayout panel() {
        return (RelativeScrollLayout) findViewById(ViewIds.play_panel);
    }

    /**
     * The panel the answers list scrolls in.
     */
    @Override
    public RelativeScrollLayout getScrollable() {
        return panel();
    }

    @Override
    public CircularProgressBar progressBar() {
        return (CircularProgressBar) findViewById(ViewIds.play_progress_bar);
    }

    @Override
    public View questionBackground() {
        return (View) findViewById(ViewIds.play_question_background);
    }

    @Override
    public TextView questionText() {
        return (TextView) findViewById(ViewIds.play_question_text);
    }

    @Override
    public View questionView() {
        return (View) findViewById(ViewIds.play_question_view);
    }

    /**
     * Reads container_play_option_solve and returns the container as a View; resolveHint and
     * resolveText read their own play_ ids.
     */
    @Override
    public View resolveButton() {
        return (View) findViewById(ViewIds.container_play_option_solve);
    }

    @Override
    public ImageView resolveHint() {
        return (ImageView) findViewById(ViewIds.play_resolve_hint);
    }

    @Override
    public TextView resolveText() {
        return (TextView) findViewById(ViewIds.play_resolve_text);
    }

    /**
     * Reads play_scroll_view, which differs from the play_answers_scroll_view id behind
     * getAnswersScrollView.
     */
    @Override
    public CustomAnswersScrollView scrollView() {
        return (CustomAnswersScrollView) findViewById(ViewIds.play_scroll_view);
    }

    @Override
    public ImageView secondCheck() {
        return (ImageView) findViewById(ViewIds.play_second_check);
    }

    @Override
    public ImageView secondHotspot() {
        return (ImageView) findViewById(ViewIds.play_second_hotspot);
    }

    @Override
    public ImageView secondImage() {
        return (ImageView) findViewById(ViewIds.play_second_image);
    }

    /**
     * Reads container_play_option_simply and returns the container as a View; simplifyHint and
     * simplifyText read separate ids.
     */
    @Override
    public View simplifyButton() {
        return (View) findViewById(ViewIds.container_play_option_simply);
    }

    @Override
    public ImageView simplifyHint() {
        return (ImageView) findViewById(ViewIds.play_simplify_hint);
    }

    @Override
    public TextView simplifyText() {
        return (TextView) findViewById(ViewIds.play_simplify_text);
    }

    /**
     * singleCheck, singleHotspot and singleImage form one group, and the singleSecond getters form
     * a parallel group with ids of their own.
     */
    @Override
    public ImageView singleCheck() {
        return (ImageView) findViewById(ViewIds.play_single_check);
    }

    @Override
    public ImageView singleHotspot() {
        return (ImageView) findViewById(ViewIds.play_single_hotspot);
    }

    @Override
    public ImageView singleImage() {
        return (ImageView) findViewById(ViewIds.play_single_image);
    }

    @Override
    public ImageView singleSecondCheck() {
        return (ImageView) findViewById(ViewIds.play_single_second_check);
    }

    @Override
    public ImageView singleSecondHotspot() {
        return (ImageView) findViewById(ViewIds.play_single_second_hotspot);
    }

    @Override
    public ImageView singleSecondImage() {
        return (ImageView) findViewById(ViewIds.play_single_second_image);
    }

    @Override
    public ImageView smallOption1() {
        return (ImageView) findViewById(ViewIds.play_small_option1);
    }

    @Override
    public ImageView smallOption2() {
        return (ImageView) findViewById(ViewIds.play_small_option2);
    }

    /**
     * Same id as getSubmitButton, so both names return one Button.
     */
    @Override
    public Button submitButton() {
        return (Button) findViewById(ViewIds.play_submit_button);
    }

    @Override
    public ImageView thirdCheck() {
        return (ImageView) findViewById(ViewIds.play_third_check);
    }

    @Override
    public ImageView thirdHotspot() {
        return (ImageView) findViewById(ViewIds.play_third_hotspot);
    }

    @Override
    public ImageView thirdImage() {
        return (ImageView) findViewById(ViewIds.play_third_image);
    }

    /**
     * Cast to TextView, so the view under play_video_frame must be a TextView or one of its
     * subclasses.
     */
    @Override
    public TextView videoFrame() {
        return (TextView) findViewById(ViewIds.play_video_frame);
    }

    @Override
    public ImageView videoPlaceholder() {
        return (ImageView) findViewById(ViewIds.play_video_placeholder);
    }

    @Override
    public View videoProgressView() {
        return (View) findViewById(ViewIds.play_video_progress_view);
    }

    /**
     * Same id as getVideoSeekBar; either getter returns the same bar.
     */
    @Override
    public SeekBar videoSeekBar() {
        return (SeekBar) findViewById(ViewIds.play_video_seek_bar);
    }

    @Override
    public SurfaceView videoSurface() {
        return (SurfaceView) findViewById(ViewIds.play_video_surface);
    }

    @Override
    public ViewGroup videoWrapper() {
        return (ViewGroup) findViewById(ViewIds.play_video_wrapper);
    }

    /**
     * zone1 through zone4 each have a frame getter and an overlay getter with distinct ids, so
     * changing a frame does not affect its overlay.
     */
    @Override
    public ImageView zone1Frame() {
        return (ImageView) findViewById(ViewIds.play_zone1_frame);
    }

    @Override
    public ImageView zone1Overlay() {
        return (ImageView) findViewById(ViewIds.play_zone1_overlay);
    }

    @Override
    public ImageView zone2Frame() {
        return (ImageView) findViewById(ViewIds.play_zone2_frame);
    }

    @Override
    public ImageView zone2Overlay() {
        return (ImageView) findViewById(ViewIds.play_zone2_overlay);
    }

    @Override
    public ImageView zone3Frame() {
        return (ImageView) findViewById(ViewIds.play_zone3_frame);
    }

    @Override
    public ImageView zone3Overlay() {
        return (ImageView) findViewById(ViewIds.play_zone3_overlay);
    }

    @Override
    public ImageView zone4Frame() {
        return (ImageView) findViewById(ViewIds.play_zone4_frame);
    }

    @Override
    public ImageView zone4Overlay() {
        return (ImageView) findViewById(ViewIds.play_zone4_overlay);
    }

    @Override
    public View zoomButton() {
        return (View) findViewById(ViewIds.play_zoom_button);
    }

    @Override
    public ImageView zoomImage() {
        return (ImageView) findViewById(ViewIds.play_zoom_image);
    }

    /**
     * showZoomPanel reaches the panel through this getter, so a changed id here changes which view
     * that action reveals.
     */
    @Override
    public ViewGroup zoomPanel() {
        return (ViewGroup) findViewById(ViewIds.play_zoom_panel);
    }

    /**
     * getFeedbackText, getExplanationText and getFeedbackDetailText read three separate ids, so
     * each TextView keeps its own text.
     */
    @Override
    public TextView getFeedbackText() {
        return (TextView) findViewById(ViewIds.play_feedback_text);
    }

    @Override
    public TextView getExplanationText() {
        return (TextView) findViewById(ViewIds.play_explanation_text);
    }

    @Override
    public ViewGroup getFeedbackContainer() {
        return (ViewGroup) findViewById(ViewIds.play_feedback_container);
    }

    @Override
    public ImageView getFeedbackIcon() {
        return (ImageView) findViewById(ViewIds.play_feedback_icon);
    }

    @Override
    public TextView getFeedbackDetailText() {
        return (TextView) findViewById(ViewIds.play_feedback_detail_text);
    }

    @Override
    public ProgressBar getFeedbackBar() {
        return (ProgressBar) findViewById(ViewIds.play_feedback_bar);
    }

    /**
     * The third name for the shared answer button list; getOptionButtons and answerButtons()
     * return this same instance.
     */
    @Override
    public List<Button> getAnswerButtons() {
        return answerButtons;
    }

    @Override
    public View getGameCard() {
        return (View) findViewById(ViewIds.play_game_card);
    }

    @Override
    public ImageView getGameImage() {
        return (ImageView) findViewById(ViewIds.play_game_image);
    }

    @Override
    public TextView getGameName() {
        return (TextView) findViewById(ViewIds.play_game_name);
    }

    /**
     * Same id as headerBar(); the two names return one view.
     */
    @Override
    public View getHeaderBar() {
        return (View) findViewById(ViewIds.play_header_bar);
    }

    @Override
    public TextView getQuestionCounterText() {
        return (TextView) findViewById(ViewIds.play_question_counter_text);
    }

    @Override
    public ProgressBar getQuestionProgress() {
        return (ProgressBar) findViewById(ViewIds.play_question_progress);
    }

    @Override
    public ViewGroup getExtraContainer() {
        return (ViewGroup) findViewById(ViewIds.play_extra_container);
    }

    @Override
    public ViewGroup getExtraPanel() {
        return (ViewGroup) findViewById(ViewIds.play_extra_panel);
    }

    @Override
    public View getExtraView() {
        return (View) findViewById(ViewIds.play_extra_view);
    }

    @Override
    public ImageView getExtraImage() {
        return (ImageView) findViewById(ViewIds.play_extra_image);
    }

    /**
     * getAvatarImage and getProfileImage are typed as CircularImageView, while the first and
     * second avatar getters are typed as ImageView.
     */
    @Override
    public CircularImageView getAvatarImage() {
        return (CircularImageView) findViewById(ViewIds.play_avatar_image);
    }

    @Override
    public View getAvatarView() {
        return (View) findViewById(ViewIds.play_avatar_view);
    }

    @Override
    public ImageView getAvatarIcon() {
        return (ImageView) findViewById(ViewIds.play_avatar_icon);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return (ViewGroup) findViewById(ViewIds.play_banner_container);
    }

    @Override
    public TextView getBannerText() {
        return (TextView) findViewById(ViewIds.play_banner_text);
    }

    @Override
    public TextView getBannerSubtext() {
        return (TextView) findViewById(ViewIds.play_banner_subtext);
    }

    @Override
    public CircularImageView getProfileImage() {
        return (CircularImageView) findViewById(ViewIds.play_profile_image);
    }

    @Override
    public ViewGroup getProfileContainer() {
        return (ViewGroup) findViewById(ViewIds.play_profile_container);
    }

    /**
     * The first_ getters (avatar, frame, level badge and icon, panel, score text) are mirrored by
     * the second_ getters with their own ids, so filling one group leaves the other unchanged.
     */
    @Override
    public ImageView getFirstAvatar() {
        return (ImageView) findViewById(ViewIds.play_first_avatar);
    }

    @Override
    public View getFirstFrame() {
        return (View) findViewById(ViewIds.play_first_frame);
    }

    @Override
    public ImageView getFirstLevelBadge() {
        return (ImageView) findViewById(ViewIds.play_first_level_badge);
    }

    @Override
    public ImageView getFirstLevelIcon() {
        return (ImageView) findViewById(ViewIds.play_first_level_icon);
    }

    @Override
    public View getFirstPanel() {
        return (View) findViewById(ViewIds.play_first_panel);
    }

    @Override
    public TextView getFirstScoreText() {
        return (TextView) findViewById(ViewIds.play_first_score_text);
    }

    /**
     * Second of the two parallel groups; each getter reads a second_ id, never a first_ one.
     */
    @Override
    public ImageView getSecondAvatar() {
        return (ImageView) findViewById(ViewIds.play_second_avatar);
    }

    @Override
    public View getSecondFrame() {
        return (View) findViewById(ViewIds.play_second_frame);
    }

    @Override
    public ImageView getSecondLevelBadge() {
        return (ImageView) findViewById(ViewIds.play_second_level_badge);
    }

    @Override
    public ImageView getSecondLevelIcon() {
        return (ImageView) findViewById(ViewIds.play_second_level_icon);
    }

    @Override
    public View getSecondPanel() {
        return (View) findViewById(ViewIds.play_second_panel);
    }

    @Override
    public TextView getSecondScoreText() {
        return (TextView) findViewById(ViewIds.play_second_score_text);
    }

}
