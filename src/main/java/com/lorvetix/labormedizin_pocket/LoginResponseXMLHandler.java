package com.lorvetix.labormedizin_pocket;

import java.io.IOException;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the answer of the login web service and keeps the values of its tags, e.g.
 * <response><authentication>true</authentication><memberid>..</memberid><firstname>..</firstname>
 * <lastname>..</lastname><relationid>..</relationid></response>. Tag names are matched
 * case-insensitively; a missing tag gives an empty value.
 */
public class LoginResponseXMLHandler extends DefaultHandler {

	private static final String AUTHENTICATION = "authentication";
	private static final String MEMBER_ID = "memberid";
	private static final String FIRST_NAME = "firstname";
	private static final String LAST_NAME = "lastname";
	private static final String RELATION_ID = "relationid";

	/**
	 * Keyed by lower case tag name.
	 */
	private final HashMap<String, StringBuilder> loginInformation = new HashMap<String, StringBuilder>();

	private String currentTag;

	/**
	 * Walks the whole document of the pull parser and hands each tag to the handler methods.
	 */
	public void parseXMLAndStoreIt(XmlPullParser parser) throws XmlPullParserException, IOException, SAXException {
		// Starts from the parser's current event, so a parser that has already moved forward reads
		// only the rest.
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				// The pull parser's name stands for both localName and qName, and attributes are
				// not read.
				startElement(parser.getNamespace(), parser.getName(), parser.getName(), null);
			} else if (event == XmlPullParser.END_TAG) {
				endElement(parser.getNamespace(), parser.getName(), parser.getName());
			} else if (event == XmlPullParser.TEXT) {
				// Whitespace between tags arrives here too. characters drops it after an end tag,
				// when currentTag is null.
				char[] text = parser.getText().toCharArray();
				characters(text, 0, text.length);
			}
			event = parser.next();
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// Each start tag begins an empty value, so a tag that appears twice keeps only its last
		// text.
		currentTag = localName.toLowerCase();
		loginInformation.put(currentTag, new StringBuilder());
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Text that follows a child's end tag and comes before the next start tag is dropped.
		currentTag = null;
	}

	/** Text may come in several chunks, so it is appended. */
	@Override
	public void characters(char ch[], int start, int length) {
		if (currentTag != null) {
			loginInformation.get(currentTag).append(ch, start, length);
		}
	}

	private String getValue(String tag) {
		StringBuilder value = loginInformation.get(tag);
		// Surrounding spaces and line breaks are trimmed.
		return value == null ? "" : value.toString().trim();
	}

	/**
	 * @return true when the service answered "true" (or 1) for the authentication tag
	 */
	public boolean isAuthentication() {
		String value = getValue(AUTHENTICATION);
		// After trimming, "TRUE" and "1" count as true. Any other text, or a missing tag, gives
		// false.
		return value.equalsIgnoreCase("true") || value.equals("1");
	}

	public String getMemberID() {
		return getValue(MEMBER_ID);
	}

	public String getFirstName() {
		return getValue(FIRST_NAME);
	}

	public String getLastName() {
		return getValue(LAST_NAME);
	}

	public String getRelationID() {
		return getValue(RELATION_ID);
	}
}
