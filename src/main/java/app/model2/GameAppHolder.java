/*
 * Each new instance replaces the previous one in the static field instance.
 */
package app.model2;

public class GameAppHolder extends GameQuestionTable {
	
	public static  GameAppHolder instance;
	public GameAppHolder() {
		instance = this;
	}
	
}
