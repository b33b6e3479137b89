/*
 * Each construction overwrites static instance, which stays null before the first.
 */
package app.model2;

public class SharedInstance extends ManagerBase {

    public SharedInstance() {
        instance = this;
    }

    public static SharedInstance instance;
}
