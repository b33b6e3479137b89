package app.ui.addquestion;

/**
 * Marks a screen part whose texts come from the translation table.
 */
public interface Localizable {
}
