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
    public ArrayList<CheckboxField> sections;

    public static QuizSession getCurrent()
    {
        // The current session is the record whose id is Long.MAX_VALUE in ChatState.instance.
        return (QuizSession) ChatState.instance.findById(Long.MAX_VALUE);
    }

    public boolean isFirstChecked()
    {
        // Needs at least one vote, or get(0) throws; a null flag fails on unboxing.
        VoteItem vote = getVoteList().get(0);
        return (Boolean) vote.columnValues.get(vote.schema.favoriteColumn);
    }

    public boolean isFirstPassed()
    {
        VoteItem vote = getVoteList().get(0);
        // An unvoted first item is never reported as passed, whatever the result holds.
        if (!(Boolean) vote.columnValues.get(vote.schema.votedColumn)) return false;
        ResultItem result = (ResultItem) getResultList().get(0);
        return (Boolean) result.columnValues.get(result.schema.passAllColumn);
    }

    public boolean isFirstFailed()
    {
        // Like isFirstPassed, this needs a vote, and after voting a result as well.
        VoteItem vote = getVoteList().get(0);
        if (!(Boolean) vote.columnValues.get(vote.schema.votedColumn)) return false;
        ResultItem result = (ResultItem) getResultList().get(0);
        return (Boolean) result.columnValues.get(result.schema.failAllColumn);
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

    public boolean hasStarted() {
        // The start instant itself already counts as started, unlike hasEnded's strict comparison.
        return ((Date)columnValues.get(schema.startDateColumn)).getTime() <= System.currentTimeMillis();
    }

    public boolean hasEnded()
    {
        return ((Date)columnValues.get(schema.endDateColumn)).getTime() < System.currentTimeMillis();
    }
    public boolean isAnswered(int profileId) {
        // Scans the current session's list, not this instance's, and returns at the first matching
        // profile.
        for (AnswerItem answer : getCurrent().getPhotoList()) {
            if (answer.getProfileId().equals(profileId)) {
                return ((Boolean) answer.columnValues.get(answer.schema.likesColumn)
                        || (Boolean) answer.columnValues.get(answer.schema.dislikesColumn));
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
        ArrayList<RankingSettings> all = getRelatedList(schema.rankingRelation);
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
                all = RootHolder.instance.findBy(RootHolder.instance.ownerIdColumn, getOwnerId());
                relatedValues.put(schema.rankingRelation, all);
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
        if (!(Boolean) columnValues.get(schema.bonusColumn)) return false;
        ResultItem result = (ResultItem) getResultList().get(0);
        return (Boolean) result.columnValues.get(result.schema.bonusFreeColumn);
    }

    public Long getSessionId() {
        return (Long)columnValues.get(schema.sessionIdColumn);
    }

    public boolean isFinished() {
        return (Boolean)columnValues.get(schema.finishedColumn);
    }

    public boolean isLocked2() {
        VoteItem vote = getVoteList().get(0);
        return (Boolean) vote.columnValues.get(vote.schema.lockedColumn);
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
            if ((Boolean) answer.columnValues.get(answer.schema.dislikesColumn) && answer.getProfileId() <= 20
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
            if ((Boolean) answer.columnValues.get(answer.schema.likesColumn) && answer.getProfileId() <= 20
                    && !(answer.getProfileId() >= 14 && answer.getProfileId() <= 16)) {
                // Profile 2 is kept only while the current session is trending.
                if(!(answer.getProfileId().equals(2)) || ((answer.getProfileId().equals(2))&& getCurrent().isTrending()))
                    filteredProfiles.add(answer);
            }
        }
        return filteredProfiles;
    }

    public String getStatusText() {
        return hasEnded() ? (String)columnValues.get(schema.endedTextColumn) : (String)columnValues.get(schema.openTextColumn);
    }

    public boolean isValid(UserProfile quiz) {
        // A status code of 4000 makes the profile invalid, and so does null.
        return quiz != null && quiz.getStatusCode() != 4000;
    }

}
