/*
 * A SAX handler that collects the text of the boolvalid, intseconds and intprofessionid elements
 * into a map keyed by those lower-case names. startElement and endElement switch one flag per tag,
 * matching localName without regard to case, and characters stores text while a flag is set. Read
 * the map through getXMLInformation once parsing has finished.
 */
package com.lorvetix.labormedizin_pocket;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads XML strings and stores via hashmap
 * 
 */
public class XMLHandler extends DefaultHandler {
	/**
	 * @return the collected element values by tag name
	 */
	public HashMap<String, String> getXMLInformation() {
		return dcInformation;
	}

	/**
	 * Each put replaces the earlier value. If the parser splits one element's text over several
	 * characters calls, only the last chunk stays, and a repeated tag keeps only its final text.
	 */
	private final HashMap<String, String> dcInformation = new HashMap<String, String>();

	private boolean in_boolvalid = false;
	private boolean in_intseconds = false;
	private boolean in_intprofessionid = false;

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {
	}

	/** Called on opening tags. */
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// localName is empty when the parser is not namespace-aware, and then no flag is ever set.
		if (localName.equalsIgnoreCase("boolvalid")) {
			this.in_boolvalid = true;
		} else if (localName.equalsIgnoreCase("intseconds")) {
			this.in_intseconds = true;
		} else if (localName.equalsIgnoreCase("intprofessionid")) {
			this.in_intprofessionid = true;
		}
	}

	/** Called on closing tags. */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {

		if (localName.equalsIgnoreCase("boolvalid")) {
			this.in_boolvalid = false;
		} else if (localName.equalsIgnoreCase("intseconds")) {
			this.in_intseconds = false;
		} else if (localName.equalsIgnoreCase("intprofessionid")) {
			this.in_intprofessionid = false;
		}
	}

	/** Gets be called on the following structure: <tag>characters</tag> */
	@Override
	public void characters(char ch[], int start, int length) {

		// The checks are separate ifs, so text inside nested tracked elements would be stored
		// under every open key.
		if (this.in_boolvalid) {
			dcInformation.put("boolvalid", new String(ch, start, length));
		}
		if (this.in_intseconds) {
			dcInformation.put("intseconds", new String(ch, start, length));
		}
		if (this.in_intprofessionid) {
			dcInformation.put("intprofessionid", new String(ch, start, length));
		}
	}

}
