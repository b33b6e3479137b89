/*
 * Each new GameState sets itself as both instance and answersTable.
 */
package app.model2;

public class GameState extends PollAnswerDao {

    public static GameState instance;
    public static GameState answersTable;

    public GameState() {
    	instance = this;
    	answersTable = this;
    }
}
