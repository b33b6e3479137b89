package app.model2;

/**
 * Adds nothing to GameQuestionSet.
 */
public class ChatNotifier extends GameQuestionSet {

}
