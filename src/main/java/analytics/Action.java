/*
 * Action type listed in a Screen's action list, exposing setters for a screen, a name and a label.
 */
package analytics;

public class Action {
  public void setScreen(Screen screen) {
  }

  public void setName(String name) {
  }

  public void setLabel(String label) {
  }
}
