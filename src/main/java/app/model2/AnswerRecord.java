/*
 * A record type with no members of its own; everything comes from QuestionBase.
 */
package app.model2;

public class AnswerRecord extends QuestionBase {

}
