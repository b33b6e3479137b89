/*
 * Subclass adding nothing to what AchievementRecordBase already provides.
 */
package app.model2;

public class DefaultRecordSet extends AchievementRecordBase {

}
