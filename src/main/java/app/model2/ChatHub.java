/*
 * DocumentGameTable subclass whose constructor publishes the most recently built object through
 * the static instance field.
 */
package app.model2;

public class ChatHub extends DocumentGameTable {

    public static ChatHub instance;

    public ChatHub() {
        instance = this;
    }

}
