/*
 * Writes XML through an Android XmlSerializer bound to the given Writer. A stack of open tag names
 * lets closeTag end the most recently opened element, and IOExceptions from the serializer surface
 * as RuntimeExceptions.
 */
package app.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class XmlWriter {
    public XmlSerializer serializer;
    public ArrayList<String> tags = new ArrayList<>();

    public XmlWriter(Writer writer) {
        serializer = Xml.newSerializer();
        try {
            serializer.setOutput(writer);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void closeTag() {
        try {
            // Requires an open tag: with an empty stack, get throws IndexOutOfBoundsException,
            // which the IOException handler does not catch.
            String tag = tags.get(tags.size() - 1);
            tags.remove(tags.size() - 1);
            serializer.endTag(null, tag);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void openTag(String tag) {
        try {
            serializer.startTag(null, tag);
            tags.add(tag);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }
}
