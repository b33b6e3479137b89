/*
 * Streams the analytics XML into one AnalyticsConfig. startDocument creates the config.
 * startElement builds screens, actions, activities, ignored names and dimensions from attributes,
 * while characters collects element text that endElement turns into the tracking id and the sample
 * rate. currentScreen is the only state carried from one element to the next, and it ties each
 * action to the screen element around it. The text buffer is cleared at every element boundary, so
 * a value holds only the text after the last tag.
 */
package analytics;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that AnalyticsManager.loadConfig runs over assets/analytics/analytics.xml and whose
 * config it keeps. The document is read as:
 * <pre>
 * &lt;analytics&gt;
 *   &lt;trackingId&gt;UA-…&lt;/trackingId&gt;
 *   &lt;sampleRate&gt;30&lt;/sampleRate&gt;
 *   &lt;screen&gt;&lt;action name="…" label="…"/&gt;&lt;/screen&gt;
 *   &lt;activity class="com.example.SomeActivity" screen="Some screen"/&gt;
 *   &lt;ignore name="…"/&gt;
 *   &lt;dimension name="…"/&gt;
 * &lt;/analytics&gt;
 * </pre>
 * Elements it does not know are skipped; what the document leaves out stays unset in the config.
 */
public class ConfigHandler extends DefaultHandler {

  /**
   * Replaced by a fresh config at each startDocument, so a handler that reads two documents keeps
   * only the second one's values.
   */
  public AnalyticsConfig config;

  private Screen currentScreen;
  private final StringBuilder text = new StringBuilder();

  @Override
  public void startDocument() {
    config = new AnalyticsConfig();
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    String name = elementName(localName, qName);
    // Cleared here and in endElement so that text a parent holds before a child never leaks into
    // the child's value.
    text.setLength(0);
    if ("screen".equals(name)) {
      currentScreen = new Screen();
      config.screens.add(currentScreen);
    } else if ("action".equals(name) && currentScreen != null) {
      Action action = new Action();
      action.setScreen(currentScreen);
      action.setName(attributes.getValue("name"));
      action.setLabel(attributes.getValue("label"));
      currentScreen.actions.add(action);
    } else if ("activity".equals(name)) {
      ActivityConfig activity = new ActivityConfig();
      activity.className = attributes.getValue("class");
      activity.screenName = attributes.getValue("screen");
      config.activities.add(activity);
    } else if ("ignore".equals(name)) {
      // A missing name attribute adds null to the list, since getValue returns null for an absent
      // attribute; the same holds for dimensions.
      config.ignoredNames.add(attributes.getValue("name"));
    } else if ("dimension".equals(name)) {
      config.dimensions.add(attributes.getValue("name"));
    }
  }

  @Override
  public void characters(char[] ch, int start, int length) {
    // The parser may hand over one element's text in several chunks, so each chunk is appended
    // rather than replacing the last.
    text.append(ch, start, length);
  }

  @Override
  public void endElement(String uri, String localName, String qName) {
    String name = elementName(localName, qName);
    String value = text.toString().trim();
    if ("trackingId".equals(name)) {
      config.trackingId = value;
    } else if ("sampleRate".equals(name) && value.length() > 0) {
      config.sampleRate = Integer.valueOf(value);
    } else if ("screen".equals(name)) {
      currentScreen = null;
    }
    text.setLength(0);
  }

  private static String elementName(String localName, String qName) {
    // A parser that is not namespace-aware reports an empty localName, so the qualified name is
    // used instead.
    return localName == null || localName.length() == 0 ? qName : localName;
  }
}
