package app.model2;

public class ChatState extends WorldTable {

    /**
     * Holds the most recently constructed instance.
     */
    public static ChatState instance;

    public ChatState() {
        instance = this;
    }
}
