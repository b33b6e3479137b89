package app.model2;

public class QuizAppHolder extends DocumentOwnPollTable {
	
	public static  QuizAppHolder instance;
	public QuizAppHolder() {
		// Each construction replaces the shared instance, so the latest one wins.
		instance = this;
	}
	
}
