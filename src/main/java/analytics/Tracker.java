/*
 * Contract for analytics back ends: set a numbered dimension, send a view and send an event.
 */
package analytics;

public interface Tracker {
  void setDimension(Integer id, String value);
  void sendView(String name, String sceneId);
  void sendEvent(String action, String subsection, String scene, Long sceneValue);
}
