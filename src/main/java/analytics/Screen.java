/*
 * Screen holding a list of actions and a track method that takes a tracker id.
 */
package analytics;

import java.util.ArrayList;

public class Screen {

  public ArrayList<Action> actions = new ArrayList<Action>();

  public void track(String trackerId) {
  }

}
