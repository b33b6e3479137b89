package app.quiz.feedback;

/**
 * Marks a screen that hosts a quiz player and gives it its views.
 */
public interface QuizPlayerActivity {
}
