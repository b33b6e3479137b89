package app.model2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class QuizSession extends ContentEntity {
    public ArrayList<SelectField> topics;
    public ArrayList<PersonalDataField> questions;
    public ArrayList<CheckboxField> sections = new ArrayList<>();
    /** The world table, under the name GameAvailability reads its flags by. */
    public WorldTable keys = schema;

    public static QuizSession getCurrent()
    {
        // The current session is the record whose id is Long.MAX_VALUE in ChatState.instance.
        return (QuizSession) ChatState.instance.findById(Long.MAX_VALUE);
    }

    public static QuizSession getInstance() {
        return getCurrent();
    }

    public static QuizSession getFirstInstance() {
        return getCurrent();
    }

    /** Whether the world lets the user upload documents. */
    public boolean canUpload() {
        return Boolean.TRUE.equals(columnValues.get(schema.canUploadDocumentsColumn));
    }

    /** The upload sheet of the documents tab opens when the world lets the user upload (can_upload_documents)... */
    public boolean isChallengeAvailable() {
        return canUpload();
    }

    /** ...or share documents (can_share_documents). */
    public boolean isChallengeUnlocked() {
        return canShare();
    }

    /** Whether the world lets the user share documents. */
    public boolean canShare() {
        return Boolean.TRUE.equals(columnValues.get(schema.canShareDocumentsColumn));
    }

    public boolean isFirstChecked()
    {
        // Needs at least one vote, or get(0) throws; a null flag fails on unboxing.
        OpponentProfileSettings vote = getProfileSettings().get(0);
        return (Boolean) vote.columnValues.get(vote.schema.showOpponentProfileColumn);
    }

    public boolean isFirstPassed()
    {
        OpponentProfileSettings vote = getProfileSettings().get(0);
        // An unvoted first item is never reported as passed, whatever the result holds.
        if (!(Boolean) vote.columnValues.get(vote.schema.showOpponentName)) return false;
        UserPrivacySettings result = getPrivacySettings().get(0);
        return (Boolean) result.columnValues.get(result.schema.nameVisibleColumn);
    }

    public boolean isFirstFailed()
    {
        // Like isFirstPassed, this needs a vote, and after voting a result as well.
        OpponentProfileSettings vote = getProfileSettings().get(0);
        if (!(Boolean) vote.columnValues.get(vote.schema.showOpponentName)) return false;
        UserPrivacySettings result = getPrivacySettings().get(0);
        return (Boolean) result.columnValues.get(result.schema.lastNameVisibleColumn);
    }

    /**
     * Times are compared as "HH:mm" strings, which order the same way as clock times.
     */
    public boolean isWithinSchedule() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String formattedDate = sdf.format(now);

        // The subtitle is the start and the title the end. If start precedes end, both bounds are
        // exclusive; for 09:00 to 17:00, 12:30 is inside.
        if (getSubtitle().compareTo(getTitle()) < 0) {
            return getSubtitle().compareTo(formattedDate) < 0 && formattedDate.compareTo(getTitle()) < 0;
        }
        else if (getSubtitle().compareTo(getTitle()) == 0) {
            // Equal bounds count as an always-open window.
            return true;
        }
        else {
            // Here start is after end, so the window wraps past midnight; for 22:00 to 06:00,
            // 23:15 and 01:00 are both inside.
            return getSubtitle().compareTo(formattedDate) < 0 || formattedDate.compareTo(getTitle()) < 0;
        }
    }


    public boolean isEnabled() {
        return true;
    }

    /** The world's name (name). */
    public String getName() {
        return (String) columnValues.get(schema.nameColumn);
    }

    /** The daily window's start (start_time), as isWithinSchedule reads it. */
    public String getAvailableFrom() {
        return getSubtitle();
    }

    /** The daily window's end (end_time). */
    public String getAvailableUntil() {
        return getTitle();
    }

    /** Whether the world lets the user play (can_play). */
    public Boolean isReady() {
        return (Boolean) columnValues.get(schema.canPlayColumn);
    }

    public boolean hasStarted() {
        // The start instant itself already counts as started, unlike hasEnded's strict comparison.
        return ((Date)columnValues.get(schema.dateGameEndColumn)).getTime() <= System.currentTimeMillis();
    }

    public boolean hasEnded()
    {
        return ((Date)columnValues.get(schema.dateGameExpiredColumn)).getTime() < System.currentTimeMillis();
    }
    public boolean isAnswered(int profileId) {
        // Scans the current session's list, not this instance's, and returns at the first matching
        // profile.
        for (AnswerItem answer : getCurrent().getPhotoList()) {
            if (answer.getProfileId().equals(profileId)) {
                return ((Boolean) answer.columnValues.get(answer.schema.visibleInMenu)
                        || (Boolean) answer.columnValues.get(answer.schema.visibleInApp));
            }
        }
        return false;
    }

    /**
     * Each score getter sorts again and needs at least that many rankings.
     */
    public int getSecondScore() { return getSortedAnswers().get(1).getPoints(); }
    public int getFirstScore() { return getSortedAnswers().get(0).getPoints(); }
    public int getThirdScore() { return getSortedAnswers().get(2).getPoints(); }

    public ArrayList<RankingSettings> getSortedAnswers()
    {
        ArrayList<RankingSettings> all = getRelatedList(schema.betTable);
        if (all == null)
        {
            // Without an owner id an empty list is used, and it is not cached.
            if (getOwnerId() == null) all = new ArrayList<>();
            else
            {
                // Transactional mode is switched off only for the lookup and caching, then the
                // saved flag is put back.
                boolean isTransactional = transactional;
                transactional = false;
                all = RootHolder.instance.findBy(RootHolder.instance.worldIdColumn, getOwnerId());
                relatedValues.put(schema.betTable, all);
                transactional = isTransactional;
            }
        }
        // Sorting happens in place on each call, so the cached list is reordered too.
        Collections.sort(all, new RecentFirstComparator());
        return all;
    }

    public Boolean isPending()
    {
        // Pending means not yet started while the clock lies inside the daily window.
        return !hasStarted() && isWithinSchedule();
    }

    public boolean hasBonus()
    {
        // The result flag is read only when the bonus column is true; this also needs at least one
        // result.
        if (!(Boolean) columnValues.get(schema.showUserLevelColumn)) return false;
        UserPrivacySettings result = getPrivacySettings().get(0);
        return (Boolean) result.columnValues.get(result.schema.levelVisibleColumn);
    }

    public Long getSessionId() {
        return (Long)columnValues.get(schema.rankingGroupIdColumn);
    }

    public boolean isFinished() {
        return (Boolean)columnValues.get(schema.showOtherGroupUsersInRankingColumn);
    }

    public boolean isLocked2() {
        OpponentProfileSettings vote = getProfileSettings().get(0);
        return (Boolean) vote.columnValues.get(vote.schema.showOpponentEmailColumn);
    }

    public List<AnswerItem> getAdvancedItems() {
        List<AnswerItem> filteredProfiles = new ArrayList<>();
        List<AnswerItem> listFav = getCurrent().getPhotoList();
        // This sorts the shared current list in place by level; a null level throws.
        Collections.sort(listFav, new Comparator<AnswerItem>() {
            @Override
            public int compare(AnswerItem tool1, AnswerItem tool2) {
                return tool1.getLevel().compareTo(tool2.getLevel());
            }
        });
        for (AnswerItem answer : listFav) {
            // Keeps disliked items with a profile id up to 20, leaving out ids 14 to 16.
            if ((Boolean) answer.columnValues.get(answer.schema.visibleInApp) && answer.getProfileId() <= 20
                    && !(answer.getProfileId() >= 14 && answer.getProfileId() <= 16)) {
                filteredProfiles.add(answer);
            }
        }
        return filteredProfiles;
    }

    public List<AnswerItem> getBasicItems() {
        List<AnswerItem> filteredProfiles = new ArrayList<>();
        List<AnswerItem> listFav = getCurrent().getPhotoList();
        Collections.sort(listFav, new Comparator<AnswerItem>() {
            @Override
            public int compare(AnswerItem tool1, AnswerItem tool2) {
                return tool1.getLevel().compareTo(tool2.getLevel());
            }
        });
        for (AnswerItem answer : listFav) {
            if ((Boolean) answer.columnValues.get(answer.schema.visibleInMenu) && answer.getProfileId() <= 20
                    && !(answer.getProfileId() >= 14 && answer.getProfileId() <= 16)) {
                // Profile 2 is kept only while the current session is trending.
                if(!(answer.getProfileId().equals(2)) || ((answer.getProfileId().equals(2))&& getCurrent().isTrending()))
                    filteredProfiles.add(answer);
            }
        }
        return filteredProfiles;
    }

    public String getStatusText() {
        return hasEnded() ? (String)columnValues.get(schema.messageGameExpiredColumn) : (String)columnValues.get(schema.messageGameEndColumn);
    }

    // World settings under the names the start screens (splash, world form, login, registration) read them by.

    /** The world's analytics code (analytics_code), the tracker id given to addAnalyticsTracker. */
    public String getAnalyticsId() {
        return (String) columnValues.get(schema.analyticsCodeColumn);
    }

    public String getTrackerId() {
        return getAnalyticsId();
    }

    public String getSessionToken() {
        return getAnalyticsId();
    }

    public String getWorldConfiguration() {
        return getAnalyticsId();
    }

    /** The icons version (custom_icons_version), compared with KEY_ICONS_VERSION by the icons check. */
    public Long getWorldVersion() {
        return (Long) columnValues.get(schema.customIconsVersionColumn);
    }

    public Long getWorldId() {
        return getWorldVersion();
    }

    /** The translations version (translation_version), compared with KEY_TRANSLATIONS_VERSION. */
    public Long getTranslationsVersion() {
        return (Long) columnValues.get(schema.translationVersionColumn);
    }

    public Long getUserId() {
        return getTranslationsVersion();
    }

    public Long getLanguageId() {
        return getTranslationsVersion();
    }

    public String getWorldToken() {
        return (String) columnValues.get(schema.worldTokenColumn);
    }

    public String getLanguageCode() {
        return getWorldToken();
    }

    /** Whether the world logs in through the web (third_party_authentication). */
    public boolean isIntegratedLogin() {
        return Boolean.TRUE.equals(columnValues.get(schema.thirdPartyAuthenticationColumn));
    }

    public boolean hasIntegratedLogin() {
        return isIntegratedLogin();
    }

    public void setThirdPartyAuth(boolean value) {
        columnValues.put(schema.thirdPartyAuthenticationColumn, value);
    }

    public void setThirdPartyUrl(String value) {
        columnValues.put(schema.thirdPartyAuthenticationUrlColumn, value);
    }

    public void setThirdPartyEnabled(boolean value) {
        setThirdPartyAuth(value);
    }

    public void setThirdPartyLoginUrl(String value) {
        setThirdPartyUrl(value);
    }

    /** The web login page of a world with integrated login (third_party_authentication_url). */
    public String getThirdPartyLoginUrl() {
        return (String) columnValues.get(schema.thirdPartyAuthenticationUrlColumn);
    }

    /** Whether users may create an account in this world (has_create_account). */
    public Boolean getRegistrationEnabled() {
        return (Boolean) columnValues.get(schema.hasCreateAccountColumn);
    }

    public Boolean getRegistrationFormEnabled() {
        return getRegistrationEnabled();
    }

    public boolean isPrivacyPolicyEnabled() {
        return Boolean.TRUE.equals(columnValues.get(schema.privacyPolicyEnabledColumn));
    }

    public boolean isUserDataPolicyEnabled() {
        return Boolean.TRUE.equals(columnValues.get(schema.usePolicyEnabledColumn));
    }

    /** How users set their avatar (world_user_icon_mode): 1 a photo of their own, otherwise the world's gallery. */
    public int getAvatarType() {
        Integer mode = (Integer) columnValues.get(schema.worldUserIconModeColumn);
        return mode == null ? 0 : mode;
    }

    /** The world awards points for documents (points_documentation). */
    public boolean isPointsEnabled() {
        return Boolean.TRUE.equals(columnValues.get(schema.pointsDocumentationColumn));
    }

    /** The world follows the users' reading of documents (monitor_documentation). */
    public boolean isProgressEnabled() {
        return Boolean.TRUE.equals(columnValues.get(schema.monitorDocumentationColumn));
    }

    /** The fixed id the single stored world is kept under. */
    public void setExpirationTime(Long id) {
        setId(id);
    }

    /** The world's theme: the related one when loaded, else the stored theme. */
    public ColorSettings getTheme() {
        ColorSettings theme = (ColorSettings) getRelated(schema.themeTable);
        return theme != null ? theme : ColorSettings.getFirstInstance();
    }

    public boolean isValid(UserProfile quiz) {
        // A status code of 4000 makes the profile invalid, and so does null.
        return quiz != null && quiz.getStatusCode() != 4000;
    }

}
