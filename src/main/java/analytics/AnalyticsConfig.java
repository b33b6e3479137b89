/*
 * Holds parsed analytics settings: a tracking id, a sample rate, screens, per-activity entries,
 * ignored names and dimension names. It also maps a running Activity to its activity entry.
 */
package analytics;

import android.app.Activity;

import java.util.ArrayList;

public class AnalyticsConfig {
  public String trackingId;
  public Integer sampleRate;
  public ArrayList<Screen> screens= new ArrayList<Screen>();
  public ArrayList<ActivityConfig> activities = new ArrayList<ActivityConfig>();
  public ArrayList<String> ignoredNames = new ArrayList<String>();

  public ArrayList<String> dimensions = new ArrayList<String>();

  public ActivityConfig findActivityConfig(Activity activity) {
    // The first entry whose className equals the activity's canonical name (package plus dotted
    // nesting) wins; null is returned when none matches.
    String className = activity.getClass().getCanonicalName();
    for(ActivityConfig ac: activities) {
      if(className.equals(ac.className)) {
        return ac;
      }
    }
    return null;
  }
}
