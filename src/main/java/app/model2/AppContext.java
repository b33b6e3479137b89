/*
 * Each construction stores the new object in the static instance field, replacing any earlier one.
 */
package app.model2;

public class AppContext extends DifficultyTable {

    public AppContext() {
        AppContext.instance = this;
    }

    public static AppContext instance;
}
