/*
 * Message record carrying a plain text label with a getter and setter.
 */
package app.model2;

public class TextMessage extends MessageRecord {

    public String label;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
