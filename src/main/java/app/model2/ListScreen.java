/*
 * Achievement table whose newest constructed instance replaces the one held in current.
 */
package app.model2;

public class ListScreen extends UserAchievementTable {

    static public ListScreen current;

    public ListScreen() {
        super();
        current = this;
    }
}
