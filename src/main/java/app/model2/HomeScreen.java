/*
 * Chat room table whose constructor records the newest instance in both current and instance.
 */
package app.model2;

public class HomeScreen extends ChatRoomTable {

    static public HomeScreen current;
    static public HomeScreen instance;

    public HomeScreen() {
        super();
        current = this;
        instance = this;
    }

}
