package app.model2;

/**
 * label is only a public field here.
 */
public class TextMessage extends MessageRecord {

    public String label;
}
