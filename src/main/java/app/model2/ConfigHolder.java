/*
 * AchievementTableBase subclass that keeps its latest constructed instance in instance.
 */
package app.model2;

public class ConfigHolder extends AchievementTableBase {

    public static ConfigHolder instance;

    public ConfigHolder() {
        instance = this;
    }

}
