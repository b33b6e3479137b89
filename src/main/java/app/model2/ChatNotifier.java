package app.model2;

/**
 * Adds nothing to GameQuestionSet.
 */
public class ChatNotifier extends GameQuestionSet {

    /** The game table, under the name the challenges list reads its columns by. */
    public GameDao schema = gameDao;

    /** The other player of the challenge (opponent_id). */
    public UserProfile getChallenger() {
        return getCurrentCategory();
    }

    /** The user who sent the challenge (creator_id). */
    public Long getChallengerId() {
        return getSetId();
    }

    public Long getSenderId() {
        return getSetId();
    }

    /** The challenge's categories. */
    public java.util.ArrayList<ColoredItem> getGames() {
        return getQuestions();
    }

    /** Stars bet (bet_stars), one per round. */
    public Integer getRounds() {
        return getTypeId();
    }

    /** Points bet (bet_points). */
    public Integer getPoints() {
        return getOrder();
    }

    /** Points won or lost (bet_points_result). */
    public Integer getScore() {
        return getTimeLimit();
    }

    /** 1 won, 2 tie, 3 lost (game_result). */
    public Integer getResult() {
        return getCount();
    }

    /** Marks the challenge as seen (checked_resume). */
    public void setSent(boolean sent) {
        setFlag(sent);
    }
}
