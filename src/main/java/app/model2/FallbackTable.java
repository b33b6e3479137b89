/*
 * Subclass of QuestionBaseRecord that adds no members, so it behaves exactly as its parent.
 */
package app.model2;

public class FallbackTable extends QuestionBaseRecord {
}
