/*
 * SectionTableSchema subclass whose constructor publishes the most recently built object through
 * the static instance field.
 */
package app.model2;

public class ProfileState extends SectionTableSchema {
    public static ProfileState instance;

    public ProfileState() {
        instance = this;
    }

}
