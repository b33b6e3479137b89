/*
 * An IndividualGameResumeTable subclass whose constructor stores the newest instance in a static
 * field.
 */
package app.model2;

public class ServiceHolder extends IndividualGameResumeTable {
    static public ServiceHolder instance;

    public ServiceHolder() {
        instance = this;
    }
}
