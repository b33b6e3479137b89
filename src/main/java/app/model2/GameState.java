package app.model2;

public class GameState extends PollAnswerDao {

    /**
     * Holds the most recently constructed instance.
     */
    public static GameState instance;

    public GameState() {
    	instance = this;
    }
}
