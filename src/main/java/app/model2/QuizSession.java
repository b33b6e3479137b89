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
    /** The world table under the name the chat and upload screens read its flags by. */
    public WorldTable table = schema;
    /** The world table under the name the question screens read its columns by. */
    public WorldTable columns = schema;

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

    /** The world's id (w_id), the one its pushes carry (wI). */
    public Integer getWId() {
        return (Integer) columnValues.get(schema.wIdColumn);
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

    /**
     * The world's mode (world_mode), e.g. "ASSESSMENT".
     */
    public String getMode() {
        return getCaption();
    }

    public String getGameMode() {
        return getCaption();
    }

    /** The world's mode (world_mode), e.g. "ASSESSMENT". */
    public String getType() {
        return getMode();
    }

    /** How many categories the world shows (num_categories). */
    public Integer getMaxCategories() {
        return (Integer) columnValues.get(schema.numCategoriesColumn);
    }

    /** Rankings are kept per group when the world plays in groups (play_in_groups). */
    public boolean isGroupRanking() {
        return Boolean.TRUE.equals(columnValues.get(schema.playInGroupsColumn));
    }

    /** The completion percentage the world sets as goal (world_complete_percentage). */
    public Integer getCompletenessGoal() {
        return (Integer) columnValues.get(schema.worldCompletePercentageColumn);
    }

    /** Whether the world shows the completion bar (shows_completion). */
    public Boolean isShowCompleteness() {
        return (Boolean) columnValues.get(schema.showsCompletionColumn);
    }

    /** The friends list gets the extra challenge action when the world allows challenges. */
    public boolean isWideLayout() {
        return Boolean.TRUE.equals(columnValues.get(schema.worldAllowChallengesColumn));
    }

    /** The ranking the podium asks for: the world's ranking group (ranking_group_id). */
    public Long getCurrentCategoryId() {
        return getSessionId();
    }

    /** Assessment worlds give no points for a failed (zero-grade) test. */
    public boolean penalizesZeroGrade() {
        return "ASSESSMENT".equals(getMode());
    }

    /** Whether the world's game period is over (date_game_expired passed). */
    public boolean hasData() {
        Date expired = (Date) columnValues.get(schema.dateGameExpiredColumn);
        return expired != null && expired.getTime() < System.currentTimeMillis();
    }

    /** Registered (not anonymous) sessions may open profiles and comment from the chat. */
    public boolean hasFullAccess() {
        Boolean anonymous = isAnonymous();
        return anonymous == null || !anonymous;
    }

    /** The upload sheet asks for a duration when the world estimates game durations. */
    public boolean isDurationEnabled() {
        Integer duration = (Integer) columnValues.get(schema.estimatedGameDurationColumn);
        return duration != null && duration > 0;
    }

    /** The document options (sizes and difficulties) offered by the upload sheet. */
    public ArrayList<ListItemCategory> getOptionsList() {
        return getOptionList();
    }

    public boolean isSupportChatEnabled() {
        Boolean enabled = (Boolean) columnValues.get(schema.chatSupportEnabledColumn);
        return enabled != null && enabled;
    }

    /** Whether the world lets documents be shared into chats (chat_share_documents). */
    public boolean isShareWithChatEnabled() {
        return Boolean.TRUE.equals(columnValues.get(schema.chatShareDocumentsColumn));
    }

    /** Whether the world plays document videos by themselves (documentation_autoplay). */
    public boolean isAutoPlay() {
        return Boolean.TRUE.equals(columnValues.get(schema.documentationAutoplayColumn));
    }

    /** Whether the world lets the user comment documents (can_comment_documentation). */
    public boolean isCommentsEnabled() {
        return Boolean.TRUE.equals(columnValues.get(schema.canCommentDocumentationColumn));
    }

    /** The same, under the name the documents list swipe menu reads it by. */
    public boolean isCommentEnabled() {
        return isCommentsEnabled();
    }

    /** Whether the world lets the user share documents (can_share_documents). */
    public boolean isShareEnabled() {
        return canShare();
    }

    /** Whether the world lets the user download documents (can_download_documentation). */
    public boolean isDownloadEnabled() {
        return Boolean.TRUE.equals(columnValues.get(schema.canDownloadDocumentationColumn));
    }

    /** Whether the world lets the user rate documents (can_rate_documentation). */
    public boolean isRateEnabled() {
        return Boolean.TRUE.equals(columnValues.get(schema.canRateDocumentationColumn));
    }

    /** Whether the world lets the user mark favourite documents (can_favourite_documentation). */
    public boolean isFavouriteEnabled() {
        return Boolean.TRUE.equals(columnValues.get(schema.canFavouriteDocumentationColumn));
    }

    /** Whether documents can be forwarded into chats (chat_share_documents). */
    public boolean isForwardEnabled() {
        return isShareWithChatEnabled();
    }

    /** Whether the world allows challenges, the friends list's extra swipe action. */
    public boolean hasExtraActions() {
        return Boolean.TRUE.equals(isTrending());
    }

    /** Whether the menu tab of this type is shown (19: chat), as isAnswered. */
    public boolean hasFlag(int type) {
        return isAnswered(type);
    }

    public boolean hasCapability(int type) {
        return isAnswered(type);
    }

    /** The world's main colour, its theme's primary colour. */
    public int getMainColor() {
        return getTheme().getPrimaryColor();
    }

    /** The points an uploaded document earns (documentation_upload_points). */
    public Integer getCode() {
        return getScore();
    }

    /** The world's categories a document is uploaded under. */
    public ArrayList<ListItemCategory> getCategories() {
        return getOptionList();
    }

    /** The world's length limits for a new question (question_max_characters) and its answers (answer_max_characters). */
    public Integer getMaxQuestionLength() {
        return (Integer) columnValues.get(schema.questionMaxCharactersColumn);
    }

    public Integer getMaxTitleLength() {
        return getMaxQuestionLength();
    }

    public Integer getMaxAnswerLength() {
        return (Integer) columnValues.get(schema.answerMaxCharactersColumn);
    }

    /** The chat list's extra swipe action (a challenge) needs challenges to be allowed. */
    public boolean isExtraSwipeActionEnabled() {
        Boolean allowed = (Boolean) columnValues.get(schema.worldAllowChallengesColumn);
        return allowed != null && allowed;
    }

    /** Whether the world's menu holds the tab with this id. */
    public boolean hasFeature(int tabId) {
        return SessionContext.instance != null && SessionContext.instance.get(tabId) != null;
    }

    /** With support chat on, the agents' badge counts toward the unread total. */
    public boolean isShuffled() {
        return isSupportChatEnabled();
    }

    /** Whether the world lets the user edit the documents they made: it lets them upload. */
    public Boolean isAllowed() {
        return canUpload();
    }

    /** Whether others see the user's name and last name (the privacy settings, as isFirstPassed/isFirstFailed read them). */
    public boolean isNameVisible() {
        return isFirstPassed();
    }

    public boolean isLastNameVisible() {
        return isFirstFailed();
    }

    /** Whether the world's menu shows the item with this id (19 is the chat). */
    public boolean isFeatureEnabled(int type) {
        return isAnswered(type);
    }

    public boolean isChallengesEnabled() {
        return Boolean.TRUE.equals(columnValues.get(schema.worldAllowChallengesColumn));
    }

    /** The world's number of categories (num_categories). */
    public Integer getCategoryCount() {
        return getMaxCategories();
    }

    /** The knowledge section lists the user's progress by category, shown when the world has selectable categories. */
    public boolean isKnowledgeEnabled() {
        return Boolean.TRUE.equals(columnValues.get(schema.canSelectCategoryColumn));
    }

    public boolean hasExternalLogin() {
        return isIntegratedLogin();
    }

    // The documentation screens' names for the world's documentation features.

    public boolean isRatingEnabled() {
        return isRateEnabled();
    }

    public boolean isLikesEnabled() {
        return Boolean.TRUE.equals(columnValues.get(schema.canLikeDocumentsColumn));
    }

    public boolean isFavsEnabled() {
        return isFavouriteEnabled();
    }

    public boolean isFavouritesEnabled() {
        return isFavouriteEnabled();
    }

    /** Documents can be sent into chats (chat_share_documents). */
    public boolean isChatEnabled() {
        return isShareWithChatEnabled();
    }

    /** Whether the menu shows the tab with this id (19: chat). */
    public boolean hasPermission(int tabId) {
        return isAnswered(tabId);
    }

    public boolean canUploadDocuments() {
        return canUpload();
    }

    /** The world follows what the user completed in the documents (monitor_documentation). */
    public boolean hasTests() {
        return isProgressEnabled();
    }

    public boolean hasGames() {
        return isPlayEnabled();
    }

    public Boolean hasFavourites() {
        return isFavouriteEnabled();
    }

    /** Documents are rated, and the list can be ordered by rating. */
    public boolean hasRanking() {
        return isRateEnabled();
    }

    /** Files of the world are fetched as downloads (?download=true) when it lets the user download documents. */
    public boolean isForcedDownload() {
        return isDownloadEnabled();
    }

    public boolean hasDownloads() {
        return isDownloadEnabled();
    }

    public boolean hasShareLinks() {
        return canShare();
    }

    public boolean hasComments() {
        return isCommentsEnabled();
    }

    /** Documents can be liked (can_like_documents): the list's quick action. */
    public boolean hasQuickAccess() {
        return isLikesEnabled();
    }

    /** The user may pick the question category (pack) to play (can_select_category). */
    public boolean hasPacks() {
        return Boolean.TRUE.equals(columnValues.get(schema.canSelectCategoryColumn));
    }

    public boolean isAutoplayEnabled() {
        return isAutoPlay();
    }

    /** The validity periods a share link can be given (share_times). */
    public ArrayList<ChatSettings> getTimeSettings() {
        return getCommentList();
    }

    /** The same validity periods, as the share sheet lists them. */
    public ArrayList<ChatSettings> getChallenges() {
        return getTimeSettings();
    }

    // The world switches the search filters depend on.
    public boolean isFavoritesEnabled() {
        return isFavouriteEnabled();
    }

    /** Sorting by rating needs the documents to be rated. */
    public boolean isRankingEnabled() {
        return isRateEnabled();
    }

    public boolean isDownloadsEnabled() {
        return isDownloadEnabled();
    }

    public boolean isShareLinkEnabled() {
        return canShare();
    }

    /** The not-seen filter needs the world to track what the user has seen (monitor_documentation). */
    public boolean isCompletedTrackingEnabled() {
        return isProgressEnabled();
    }

    /** The play and test filters need the world to let the user play (can_play). */
    public boolean isPlayEnabled() {
        return Boolean.TRUE.equals(isReady());
    }

    /**
     * Whether avatars show the user's initials instead of the picture and level: the world does
     * not show user levels (show_user_level).
     */
    public boolean isSessionReady() {
        return !Boolean.TRUE.equals(columnValues.get(schema.showUserLevelColumn));
    }

    /** Rankings by group (play_in_groups). */
    public boolean isFollowing() {
        return isGroupRanking();
    }

    public boolean isRestricted() {
        return isGroupRanking();
    }

    /** Whether users of other groups show in the ranking (show_other_group_users_in_ranking). */
    public boolean isFriendsVisible() {
        return Boolean.TRUE.equals(columnValues.get(schema.showOtherGroupUsersInRankingColumn));
    }

    /** The smart list starts a document's video by itself when the world autoplays them (documentation_autoplay). */
    public boolean isCompactMode() {
        return isAutoPlay();
    }
}
