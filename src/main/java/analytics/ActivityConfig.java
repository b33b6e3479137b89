/*
 * Pairs an activity's canonical class name with a screen name; AnalyticsConfig.findActivityConfig
 * matches on className.
 */
package analytics;

public class ActivityConfig {
  public String className;
  public String screenName;
}
