/*
 * SAX handler that reads a download manifest into a ManifestResult. A response element sets
 * success and an error message from its attributes, and each item element maps its url to its
 * size. parse buffers the whole stream into bytes, parses it with this object as the content
 * handler and returns the result built since startDocument. Any exception instead yields a new
 * failed result whose message carries the exception text.
 */
package download.manifest;

import common.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ManifestParser extends DefaultHandler {

	/**
	 * Collects the trimmed text of the current element and is cleared at each endElement.
	 */
	public StringBuilder text = new StringBuilder();
	public ManifestResult result;

	public ManifestResult parse(InputStream in) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			SAXParser parser = factory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			xr.setContentHandler(this);
			// external entities are never loaded
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// Reading all bytes first means a read failure is caught below just like a parse
			// failure.
			byte[] bytes = AppUtils.readBytes(in);
			InputSource input = new InputSource(new ByteArrayInputStream(bytes));
			xr.parse(input);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			String message = "Error inesperado: " + e.getMessage();
			ManifestResult error = new ManifestResult();
			error.success = false;
			error.message = message;
			return error;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Each chunk is trimmed separately, so whitespace at chunk boundaries inside text is
		// dropped.
		text.append(new String(ch, start, length).trim());
	}

	@Override
	public void endDocument() {

	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		text.setLength(0);
	}

	@Override
	public void startDocument() {
		// A fresh result per document starts out successful, so a manifest without a response
		// element still counts as successful.
		result = new ManifestResult();
		result.success = true;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {

		if (qName.equals("response")) {
			String code = attributes.getValue("code");
			// A response without a code attribute throws NullPointerException here, which parse
			// turns into a failed result.
			if (code.equals("SUCCESS")) {
				result.success = true;
			} else {
				result.success = false;
				result.message = attributes.getValue("message");
			}
		} else if (qName.equals("item")) {
			// A missing or non-numeric size aborts the whole parse with a failed result; a
			// repeated url keeps its last size.
			long size = Long.parseLong(attributes.getValue("size"));
			result.items.put(attributes.getValue("url"), size);
		}

	}
}
