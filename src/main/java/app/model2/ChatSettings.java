package app.model2;

/**
 * Adds nothing to ChatOption.
 */
public class ChatSettings extends ChatOption {


}
