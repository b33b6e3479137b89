/*
 * Share time table whose newest constructed instance is kept in current.
 */
package app.model2;

public class ProfileScreen extends DocumentationShareTimeTable {

    static public ProfileScreen current;

    public ProfileScreen() {
        super();
        current = this;
    }

}
