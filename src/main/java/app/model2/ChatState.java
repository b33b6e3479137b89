/*
 * Each new ChatState sets itself as both instance and worldTable.
 */
package app.model2;

public class ChatState extends WorldTable {

    public static ChatState instance;
    public static ChatState worldTable;

    public ChatState() {
        instance = this;
        worldTable = this;
    }
}
