/*
 * Tracker that writes each call to the debug log through AppLog.logDebug and sends nothing
 * elsewhere. String.format renders null ids, labels and values as the text null.
 */
package analytics;

import app.util.AppLog;

public class LoggingTracker implements Tracker {

  @Override
  public void setDimension(Integer id, String value) {
    AppLog.logDebug(String.format("setDimension: %s %s", id, value));
  }

  @Override
  public void sendView(String name, String sceneId) {
    AppLog.logDebug(String.format("sendView %s. Title: %s", name, sceneId));
  }

  @Override
  public void sendEvent(String category, String action, String label, Long value) {
    AppLog.logDebug(String.format("sendEvent Category:%s Event:%s Id: %s, Value: %s", category, action, label, value));
  }
}
