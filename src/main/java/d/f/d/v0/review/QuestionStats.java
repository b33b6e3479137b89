/*
 * Holds statistics for one question; the boxed score can be null.
 */
package d.f.d.v0.review;

public class QuestionStats {
    public Double score;
    public int count;
    public String label;
    public long timestamp;
}
