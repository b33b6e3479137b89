/*
 * Plain mutable holder of a count and two strings, with no behavior.
 */
package app.model2;

public class TextPair {

    public Integer count;
    public String first;
    public String second;

}
