/*
 * Each construction stores the new object in the static instance field, replacing any earlier one.
 */
package app.model2;

public class DatabaseContext extends ThemeBackgroundSchema {

    public static DatabaseContext instance;

    public DatabaseContext() {
        DatabaseContext.instance = this;
    }

}
