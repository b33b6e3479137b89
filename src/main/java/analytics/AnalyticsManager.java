/*
 * Process-wide analytics hub. loadConfig fills config from an XML stream through a SAX
 * ConfigHandler, and setDimension and sendEvent pass each call on to every Tracker in trackers.
 * The constructor registers itself as the static instance, so getInstance returns the most
 * recently constructed manager. Trackers reach these calls only once they are added to the public
 * list.
 */
package analytics;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AnalyticsManager {

  public ArrayList<Tracker> trackers;

  public static AnalyticsManager instance;
  public AnalyticsConfig config;

  public void loadConfig(InputStream in) {
    ConfigHandler handler = new ConfigHandler();
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    try {
      SAXParser parser = factory.newSAXParser();
      XMLReader xr = parser.getXMLReader();
      xr.setContentHandler(handler);
      // external entities are never loaded
      xr.setEntityResolver(new EntityResolver() {
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
          // An empty reader replaces each referenced entity, so parsing continues with the entity
          // read as blank text.
          return new InputSource(new StringReader(""));
        }
      });
      InputSource input = new InputSource(in);
      xr.parse(input);
      config = handler.config;
    } catch (Exception e) {
      e.printStackTrace();
      // Any parser or handler failure leaves config null, so callers must check it before use.
      config = null;
    }
  }

  public AnalyticsManager() {
    // Overwrites any earlier instance, including one that getInstance created.
    instance = this;
    trackers = new ArrayList<Tracker>();
  }

  public static final AnalyticsManager getInstance() {
    if(instance == null) {
      instance = new AnalyticsManager();
    }
    return instance;
  }

  public void setDimension(Integer id, String value) {
    for(Tracker t: trackers) {
      t.setDimension(id, value);
    }
  }

  public void sendEvent(String category, String action, String label) {
    for(Tracker t: trackers) {
      // Events sent through the manager always carry a null value.
      t.sendEvent(category, action, label, null);
    }
  }
}
