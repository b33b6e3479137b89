/*
 * BetTable subclass whose constructor stores each new instance in the static instance field.
 */
package app.model2;

public class RootHolder extends BetTable {

    public static RootHolder instance;

    public RootHolder() {
        instance = this;
    }

}
