/*
 * Code-and-label pair that also carries a plain integer count, set by the three-argument
 * constructor.
 */
package app.model2;

public class ChatCounter extends CodeLabelPair {
    public int count;

    public ChatCounter() {
    }

    public ChatCounter(int c, String l, int cnt)
    {
        super(c, l);
        count = cnt;
    }
}
