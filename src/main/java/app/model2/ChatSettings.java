package app.model2;

/**
 * A share link validity option, with the names the share sheet reads it by.
 */
public class ChatSettings extends ChatOption {

    /** The days the link lasts (days): the share sheet lists them in this order, 0 (no limit) last. */
    public Integer getSortOrder() {
        return getCount();
    }

    /** The option's size label (size). */
    public String getSizeLabel() {
        return getTitle();
    }

    /** The option's time label (title). */
    public String getTimeLabel() {
        return getDescription();
    }
}
