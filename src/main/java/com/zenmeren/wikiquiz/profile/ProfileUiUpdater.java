/*
 * Fills the profile screen from a ProfileData response and runs on the activity's main-thread
 * handler. It first checks that the loaded user is the one the activity asked for; if not, it only
 * hides progress and shows a toast. Each section is shown or hidden using the session's first
 * OpponentProfileSettings entry, and also the first UserPrivacySettings entry where that entry is
 * read. For email and phone, the own profile skips both checks, while level and rankings are
 * checked for every user. It may also send a category list request, whose answer comes back
 * through the activity's onSuccess.
 */
package com.zenmeren.wikiquiz.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.custom.CircularProgressBar;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

import com.zenmeren.wikiquiz.R;
import app.api.categories.CategoryItemRequest;
import app.api.categories.CategoryListParser;
import app.profile2.ProfileData;
import ranking.data.RankingGroup;
import app.model2.ColorSettings;
import app.model2.UserPrivacySettings;
import app.model2.OpponentProfileSettings;
import app.model2.QuizSession;
import app.model2.PointsSettings;
import app.model2.UserProfile;
import app.profile.listeners.AvatarClickListener;
import app.profile.listeners.ProfileOpenClickListener;
import app.profile.listeners.ShareListClickListener;
import app.profile.listeners.ProfileShareClickListener;
import app.profile.listeners.ProfileTextActionClickListener;
import app.profile.listeners.SaveProfileClickListener;
import app.session.FontProvider;
import app.session.SessionManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ProfileUiUpdater implements Runnable {
    /**
     * Gives access to the activity and its views.
     */
    public final ResponseHandler handler;
    /**
     * The parsed profile response: the user, their rankings and their groups.
     */
    public final ProfileData profileData;

    public ProfileUiUpdater(ResponseHandler handler, ProfileData profileData) {
        this.handler = handler;
        this.profileData = profileData;
    }

    @Override
    public void run() {
        long requestedUserId = handler.profileActivity.userId;
        long loadedUserId = profileData.user.getId();
        ProfileActivity activity = handler.profileActivity;
        // Ids are compared as primitives. On a mismatch only the else branch at the end runs.
        if (requestedUserId == loadedUserId) {
            UserProfile user = profileData.user;
            // The unboxing cast requires the profile to carry this column.
            activity.emailVerified = (Boolean) user.values.get(user.schema.emailVerifiedColumn);
            List<PointsSettings> rankings = profileData.rankings;
            List<RankingGroup> groups = profileData.groups;
            activity.profileUser = user;
            // Glide is not started for a finishing activity. The placeholder shows until the image
            // loads, and a null avatar URL is passed as an empty string.
            if (!activity.isFinishing()) {
                BitmapTypeRequest avatarRequest = Glide.with(activity).load(AppUtils.nullToEmpty(user.getAvatarUrl())).asBitmap();
                avatarRequest.placeholder(R.drawable.ic_placeholder);
                avatarRequest.into(activity.avatarImage);
            }
            // Relies on profileUser having been set just above.
            activity.updateFollowButton();

            // full name, depending on which parts other users may see
            boolean nameEmpty = AppUtils.isNullOrBlank(user.getName());
            // The row is hidden when both name parts are blank, or, for another user, when neither
            // part may be shown. Otherwise another user sees only the parts allowed: for example,
            // with the name hidden and the last name shown, only the last name appears. The header
            // title copies whatever ends up in fullNameText.
            if (nameEmpty && AppUtils.isNullOrBlank(user.getLastName()) || SessionManager.getInstance().getUserId() != activity.userId
                    && !QuizSession.getCurrent().isNameVisible() && !QuizSession.getCurrent().isLastNameVisible()) {
                activity.fullNameText.setVisibility(View.GONE);
                activity.fullNameLabel.setVisibility(View.GONE);
            } else {
                if (SessionManager.getInstance().getUserId() != activity.userId && !QuizSession.getCurrent().isNameVisible()) {
                    activity.fullNameText.setText(user.getLastName());
                } else if (SessionManager.getInstance().getUserId() != activity.userId && !QuizSession.getCurrent().isLastNameVisible()) {
                    activity.fullNameText.setText(user.getName());
                } else {
                    activity.fullNameText.setText(user.getFullName());
                }
                activity.fullNameLabel.setText(AppUtils.getTranslation(R.string.TR_NOMBRE));
                activity.fullNameLabel.setVisibility(View.VISIBLE);
                activity.fullNameText.setVisibility(View.VISIBLE);
                // Only this branch sets the title, so a hidden name row leaves the title to the
                // username fallback below.
                activity.titleText.setText(activity.fullNameText.getText().toString());
            }
            // Falls back to the username when no name text was put in the title.
            if (activity.titleText.getText().toString().length() == 0) {
                activity.titleText.setText(user.getUsername());
            }
            // The follower count is inserted into the translated template as a decimal string, for
            // example "12".
            activity.followersText.setText(String.format(AppUtils.getTranslation(R.string.TR_X_LE_SIGUEN), Integer.toString(user.getFollowerCount().intValue())));
            activity.followersText.setTextColor(activity.currentUser.getTextColor());
            activity.followersText.setBackground(AppUtils.createBorderedBackground(-1, activity.currentUser.getTextColor(), 3, 5));
            // A blank username hides both the alias text and its label instead of showing an empty
            // row.
            if (!AppUtils.isNullOrBlank(user.getUsername())) {
                activity.usernameText.setText(user.getUsername());
                activity.usernameLabel.setText(AppUtils.getTranslation(R.string.TR_ALIAS));
            } else {
                activity.usernameText.setVisibility(View.GONE);
                activity.usernameLabel.setVisibility(View.GONE);
            }

            // email
            boolean emailAllowed = true;
            // For another user, email needs a session, the settings' showEmail flag and the
            // privacy emailVisible flag. Without a session it stays hidden. On the own profile it
            // is always allowed.
            if (SessionManager.getInstance().getUserId() != activity.userId) {
                if (QuizSession.getCurrent() == null) {
                    emailAllowed = false;
                } else {
                    QuizSession session = QuizSession.getCurrent();
                    OpponentProfileSettings profileSettings = (OpponentProfileSettings) session.getProfileSettings().get(0);
                    if ((Boolean) profileSettings.values.get(profileSettings.schema.showEmail)) {
                        UserPrivacySettings privacySettings = (UserPrivacySettings) session.getPrivacySettings().get(0);
                        emailAllowed = (Boolean) privacySettings.values.get(privacySettings.schema.emailVisible);
                    } else {
                        emailAllowed = false;
                    }
                }
            }
            // Email is shown only if allowed and not blank. Any other case hides the text, the
            // label and the mail icon together.
            if (!emailAllowed) {
                activity.emailText.setVisibility(View.GONE);
                activity.emailLabel.setVisibility(View.GONE);
                activity.mailIcon.setVisibility(View.GONE);
            } else if (!AppUtils.isNullOrBlank(user.getEmail())) {
                activity.emailText.setText(user.getEmail());
                activity.emailLabel.setText(AppUtils.getTranslation(R.string.TR_EMAIL));
                activity.emailText.setVisibility(View.VISIBLE);
                activity.emailLabel.setVisibility(View.VISIBLE);
                // Only another user's email becomes tappable: the text and the mail icon share one
                // ProfileShareClickListener, and the text takes the text color.
                if (SessionManager.getInstance().getUserId() != activity.userId) {
                    activity.emailText.setTextColor(activity.currentUser.getTextColor());
                    activity.mailIcon.setVisibility(View.VISIBLE);
                    ProfileShareClickListener emailClickListener = new ProfileShareClickListener(activity, user);
                    activity.mailIcon.setOnClickListener(emailClickListener);
                    activity.emailText.setOnClickListener(emailClickListener);
                }
            } else {
                activity.emailText.setVisibility(View.GONE);
                activity.emailLabel.setVisibility(View.GONE);
                activity.mailIcon.setVisibility(View.GONE);
            }

            // Chat needs feature 19 and challenges need challenges enabled, and both are offered
            // only for other users. When a feature is off, its icon keeps the visibility set in
            // the layout.
            if (SessionManager.getInstance().getUserId() != activity.userId) {
                if (QuizSession.getCurrent().isFeatureEnabled(19)) {
                    activity.chatIcon.setVisibility(View.VISIBLE);
                    activity.chatIcon.setOnClickListener(new ShareListClickListener(activity, user));
                }
                if (QuizSession.getCurrent().isChallengesEnabled()) {
                    activity.challengeIcon.setVisibility(View.VISIBLE);
                    activity.challengeIcon.setOnClickListener(new ProfileOpenClickListener(activity, user));
                }
            } else {
                activity.chatIcon.setVisibility(View.GONE);
                activity.challengeIcon.setVisibility(View.GONE);
            }

            // phone
            if (!AppUtils.isNullOrBlank(user.getPhone())) {
                // A blank phone already hides the row in the outer else branch. Here, as with
                // email, another user's phone needs a session, showPhone and the privacy
                // phoneVisible flag.
                boolean phoneAllowed = true;
                if (SessionManager.getInstance().getUserId() != activity.userId) {
                    if (QuizSession.getCurrent() == null) {
                        phoneAllowed = false;
                    } else {
                        QuizSession session = QuizSession.getCurrent();
                        OpponentProfileSettings profileSettings = (OpponentProfileSettings) session.getProfileSettings().get(0);
                        if ((Boolean) profileSettings.values.get(profileSettings.schema.showPhone)) {
                            UserPrivacySettings privacySettings = (UserPrivacySettings) session.getPrivacySettings().get(0);
                            phoneAllowed = (Boolean) privacySettings.values.get(privacySettings.schema.phoneVisible);
                        } else {
                            phoneAllowed = false;
                        }
                    }
                }
                if (!phoneAllowed) {
                    activity.phoneText.setVisibility(View.GONE);
                    activity.phoneLabel.setVisibility(View.GONE);
                    activity.phoneIcon.setVisibility(View.GONE);
                } else {
                    activity.phoneText.setText(user.getPhone());
                    activity.phoneText.setVisibility(View.VISIBLE);
                    activity.phoneLabel.setText(AppUtils.getTranslation(R.string.TR_TELEFONO));
                    activity.phoneLabel.setVisibility(View.VISIBLE);
                    // Only another user's phone is tappable. The activity's call permission
                    // handling dials the number shown in phoneText.
                    if (SessionManager.getInstance().getUserId() != activity.userId) {
                        activity.phoneIcon.setVisibility(View.VISIBLE);
                        activity.phoneText.setTextColor(activity.currentUser.getTextColor());
                        ProfileTextActionClickListener phoneClickListener = new ProfileTextActionClickListener(activity);
                        activity.phoneIcon.setOnClickListener(phoneClickListener);
                        activity.phoneText.setOnClickListener(phoneClickListener);
                    }
                }
            } else {
                activity.phoneText.setVisibility(View.GONE);
                activity.phoneLabel.setVisibility(View.GONE);
                activity.phoneIcon.setVisibility(View.GONE);
            }

            // summary
            OpponentProfileSettings summarySettings;
            // The summary follows the settings' showSummary flag alone, with no privacy check, and
            // the separator is toggled with it.
            if (QuizSession.getCurrent() != null
                    && (Boolean) (summarySettings = (OpponentProfileSettings) QuizSession.getCurrent().getProfileSettings().get(0)).values.get(summarySettings.schema.showSummary)) {
                activity.summaryContainer.setVisibility(View.VISIBLE);
                activity.summarySeparator.setVisibility(View.VISIBLE);
                // Play time is passed to Date as milliseconds and shown as hours:mm:ss in UTC,
                // with minutes and seconds from this formatter.
                SimpleDateFormat format = new SimpleDateFormat("mm:ss",
                        activity.getResources().getConfiguration().locale);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = new Date(((Long) user.values.get(user.schema.playTimeColumn)).longValue());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                StringBuilder builder = new StringBuilder();
                // hours include the whole days elapsed
                int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                // Each elapsed day adds 24 hours. For example, 90,061,000 ms is 1 day, 1 hour, 1
                // minute and 1 second: day of year 2 and hour 1 give 25 hours, shown as
                // "25:01:01".
                int hours = (calendar.get(Calendar.DAY_OF_YEAR) - 1) * 24 + hourOfDay;
                // Pads a single-digit hour count, so 3,600,000 ms shows as "01:00:00".
                if (hours < 10) {
                    builder.append("0");
                }
                builder.append(hours).append(":").append(format.format(date));
                activity.playTimeText.setText(builder.toString());
                activity.gamesText.setText(String.format("%s", (Integer) user.values.get(user.schema.gamesPlayedColumn)));
                // Points are taken as an int and shown with the default locale's grouping and no
                // fraction, rounding down. For example, 1234567 shows as "1,234,567" in an English
                // locale.
                double points = user.getPoints().intValue();
                NumberFormat numberFormat = DecimalFormat.getInstance();
                numberFormat.setRoundingMode(RoundingMode.FLOOR);
                numberFormat.setMinimumFractionDigits(0);
                numberFormat.setMaximumFractionDigits(0);
                activity.pointsText.setText(numberFormat.format(points));
            } else {
                activity.summaryContainer.setVisibility(View.GONE);
                activity.summarySeparator.setVisibility(View.GONE);
            }

            // level
            if (QuizSession.getCurrent() != null) {
                QuizSession session = QuizSession.getCurrent();
                OpponentProfileSettings profileSettings = (OpponentProfileSettings) session.getProfileSettings().get(0);
                // Level needs the settings' showLevel flag and the privacy level flag, even on the
                // own profile. Both are unboxed, so both must be present.
                if (((Boolean) profileSettings.values.get(profileSettings.schema.showLevel)).booleanValue()
                        && ((UserPrivacySettings) session.getPrivacySettings().get(0)).isLevelVisible().booleanValue()) {
                    activity.levelContainer.setVisibility(View.VISIBLE);
                    // The level progress is a fraction scaled to percent and truncated: 0.456
                    // becomes 45.
                    activity.levelProgressBar.setProgress((int) (user.getLevelEntry().getProgress() * 100.0F));
                    if (!activity.isFinishing()) {
                        BitmapRequestBuilder levelRequest = Glide.with(activity).load(user.getLevelEntry().getImageUrl()).asBitmap();
                        levelRequest.dontAnimate();
                        levelRequest.into(activity.levelImage);
                    }
                    activity.levelImage.setBackgroundColor(user.getLevelEntry().getColor());
                    activity.levelImage.setBorderWidth(0.0F);
                    activity.levelNameText.setText(user.getLevelEntry().getName());
                    activity.currentLevelText.setText(String.format(AppUtils.getTranslation(R.string.TR_NIVEL_X), user.getLevelEntry().getNumber()));
                } else {
                    activity.levelContainer.setVisibility(View.GONE);
                }
            } else {
                activity.levelContainer.setVisibility(View.GONE);
            }

            // challenges
            OpponentProfileSettings challengeSettings;
            // The ring's maximum is the total of wins, ties and losses. Progress is the wins, and
            // secondary progress is wins plus ties, so losses fill the rest. For example, 5 wins,
            // 2 ties and 3 losses give max 10, progress 5 and secondary progress 7.
            if (QuizSession.getCurrent() != null
                    && (Boolean) (challengeSettings = (OpponentProfileSettings) QuizSession.getCurrent().getProfileSettings().get(0)).values.get(challengeSettings.schema.showChallenges)) {
                activity.challengesContainer.setVisibility(View.VISIBLE);
                int ties = user.getTies();
                int tiesAndWins = user.getWins().intValue() + ties;
                int total = user.getLosses().intValue() + tiesAndWins;
                activity.challengesProgressBar.setText(String.valueOf(total));
                activity.challengesProgressBar.setMax(total);
                activity.challengesProgressBar.setProgress(user.getWins());
                CircularProgressBar challengesProgressBar = activity.challengesProgressBar;
                int wins = user.getWins();
                challengesProgressBar.setSecondaryProgress(user.getTies().intValue() + wins);
                // With no challenges played, the ring's background switches to the translucent
                // white color.
                if (total == 0) {
                    activity.challengesProgressBar.setBackgroundProgressColor(activity.getResources()
                            .getColor(R.color.colorBackgroundTranslucentWhite));
                }
                activity.loseText.setText(String.valueOf(user.getLosses()));
                activity.tieText.setText(String.valueOf(user.getTies()));
                activity.winText.setText(String.valueOf(user.getWins()));
            } else {
                activity.challengesContainer.setVisibility(View.GONE);
            }

            // rankings
            if (QuizSession.getCurrent() != null) {
                QuizSession session = QuizSession.getCurrent();
                OpponentProfileSettings profileSettings = (OpponentProfileSettings) session.getProfileSettings().get(0);
                // Rankings need the settings' showRankings flag and the privacy rankingsVisible
                // flag, even on the own profile.
                boolean rankingsAllowed = false;
                if ((Boolean) profileSettings.values.get(profileSettings.schema.showRankings)) {
                    UserPrivacySettings privacySettings = (UserPrivacySettings) session.getPrivacySettings().get(0);
                    rankingsAllowed = (Boolean) privacySettings.values.get(privacySettings.schema.rankingsVisible);
                }
                if (rankingsAllowed) {
                    // Rankings are paired with the activity's rank holders by index and stop at
                    // the shorter list. Holders without a ranking keep what the layout shows.
                    for (int i = 0; i < rankings.size() && i < activity.rankViews.size(); i++) {
                        PointsSettings entry = rankings.get(i);
                        activity.rankViews.get(i).bind(activity, entry, activity.userId);
                    }
                } else {
                    activity.rankingsContainer.setVisibility(View.GONE);
                }
            } else {
                activity.rankingsContainer.setVisibility(View.GONE);
            }

            // groups
            if (QuizSession.getCurrent() != null) {
                // When showGroups is false the container's visibility is left unchanged.
                OpponentProfileSettings profileSettings = (OpponentProfileSettings) QuizSession.getCurrent().getProfileSettings().get(0);
                if ((Boolean) profileSettings.values.get(profileSettings.schema.showGroups)) {
                    activity.groupsContainer.setVisibility(View.VISIBLE);
                    // Rows are rebuilt from scratch on each load, so a reload does not add
                    // duplicate group rows.
                    activity.groupsContainer.removeAllViews();
                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    for (int i = 0; i < groups.size(); i++) {
                        RankingGroup group = groups.get(i);
                        View groupView = inflater.inflate(R.layout.item_group_profile, null);
                        ColorSettings.getFirstInstance();
                        TextView keyText = (TextView) groupView.findViewById(R.id.tv_group_profile_key);
                        keyText.setTypeface(FontProvider.getInstance().bold);
                        TextView valueText = (TextView) groupView.findViewById(R.id.tv_group_profile_value);
                        valueText.setTypeface(FontProvider.getInstance().light);
                        keyText.setText(group.name);
                        valueText.setText(group.getValue());
                        activity.groupsContainer.addView(groupView);
                        // A group flagged as the profile group sets the header's main group text.
                        // If several are flagged, the last one in the list wins.
                        if (group.profile) {
                            activity.mainGroupText.setText(group.getValue());
                        }
                    }
                    // The header line is hidden while the main group text is blank.
                    TextView mainGroupText = activity.mainGroupText;
                    mainGroupText.setVisibility(AppUtils.isNullOrBlank(mainGroupText.getText().toString()) ? View.GONE : View.VISIBLE);
                }
            }

            // edit form
            if (!activity.isFinishing()) {
                // The edit form's avatar uses the same Glide request and placeholder as the header
                // avatar.
                BitmapTypeRequest editAvatarRequest = Glide.with(activity).load(AppUtils.nullToEmpty(user.getAvatarUrl())).asBitmap();
                editAvatarRequest.placeholder(R.drawable.ic_placeholder);
                editAvatarRequest.into(activity.editAvatarImage);
            }
            activity.editAvatarImage.setOnClickListener(new AvatarClickListener(activity));
            // The edit fields are refilled on every profile load, which replaces unsaved edits,
            // and nulls become empty strings.
            activity.usernameEdit.setText(AppUtils.nullToEmpty(user.getUsername()));
            activity.nameEdit.setText(AppUtils.nullToEmpty(user.getName()));
            activity.lastNameEdit.setText(AppUtils.nullToEmpty(user.getLastName()));
            activity.emailEdit.setText(AppUtils.nullToEmpty(user.getEmail()));
            activity.phoneEdit.setText(AppUtils.nullToEmpty(user.getPhone()));
            activity.emailNotificationsCheckBox.setChecked(user.isEmailNotificationsEnabled());
            activity.saveEditButton.setOnClickListener(new SaveProfileClickListener(activity));

            // knowledge categories are listed natively when there are too many for the chart
            if (QuizSession.getCurrent() != null
                    && QuizSession.getCurrent().getCategoryCount().intValue() > activity.getResources().getInteger(R.integer.num_max_categories)
                    && QuizSession.getCurrent().isKnowledgeEnabled()) {
                // The category list is handled under the CATEGORY_ITEM type in ResponseHandler,
                // which fills knowledgeElementsContainer or hides the section when the list is
                // empty.
                activity.showProgressDialog();
                activity.sendRequest(new CategoryItemRequest(SessionManager.getInstance().getWorldToken()), new CategoryListParser(), activity);
            } else if (QuizSession.getCurrent() == null || !QuizSession.getCurrent().isKnowledgeEnabled()) {
                activity.knowledgeContainer.setVisibility(View.GONE);
            }
            // Verify email is offered only on the own profile, only when the email is not yet
            // verified, and only when an email is shown.
            if (SessionManager.getInstance().getUserId() != activity.userId || activity.emailVerified || activity.emailText.getText().length() <= 0) {
                activity.verifyEmailButton.setVisibility(View.GONE);
            }
            handler.profileActivity.hideProgressDialog();
        }else{
            // Mismatched user: no view is filled, and the TR_USUARIO_ELIMINADO toast is shown.
            handler.profileActivity.hideProgressDialog();
            AppUtils.showToast(activity, AppUtils.getTranslation(R.string.TR_USUARIO_ELIMINADO));
        }
    }
}
