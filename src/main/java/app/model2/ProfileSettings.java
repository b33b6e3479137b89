/*
 * Each constructed instance replaces the one held in the static profileSettingsInstance field.
 */
package app.model2;

public class ProfileSettings extends GameUserTableBase {

    // Singleton
    public static ProfileSettings profileSettingsInstance;

    public ProfileSettings() {
        profileSettingsInstance = this;
    }
}
