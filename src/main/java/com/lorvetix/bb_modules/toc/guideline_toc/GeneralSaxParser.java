package com.lorvetix.bb_modules.toc.guideline_toc;

import android.content.Context;
import android.content.res.Resources;

import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a flat list of string elements as alternating key and value: the first string after a
 * reset goes to keyList, the second to valueList.
 */
class GeneralSaxParser extends DefaultHandler {

    private final ArrayList<String> keyList = new ArrayList<>();
    private final ArrayList<String> valueList = new ArrayList<>();
    /**
     * Counts string elements since the last key/value pair: 1 means a key is pending, 2 means a
     * value, then it resets to 0.
     */
    private int count;
    private boolean stringValue;
    /**
     * Set while the string element whose text was stored last is still open, so that its further
     * text chunks are added to that entry.
     */
    private boolean appendText;
    boolean arrayValue;

    public GeneralSaxParser(Context context, String xmlFileAddress) {
        parseXmL(xmlFileAddress);
    }

    public ArrayList<String> getKeyList() {
        return keyList;
    }

    public ArrayList<String> getValueList() {
        return valueList;
    }

    /* External entities are never loaded */
    @Override
    public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException {
        return new InputSource(new StringReader(""));
    }

    /* Characters */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        // The first characters callback after a string start tag adds the entry, and text split
        // across several callbacks is added to it up to the end tag.
        if (stringValue) {
            if (count == 1)
                keyList.add(new String(ch, start, length));
            else if (count == 2) {
                valueList.add(new String(ch, start, length));
                // Reset so the next string element is read as a key again.
                count = 0;
            }
            stringValue = false;
            // count is 1 after a key was added and 0 after a value; above 2 nothing was added.
            appendText = count < 2;
        } else if (appendText) {
            ArrayList<String> list_ = count == 1 ? keyList : valueList;
            list_.set(list_.size() - 1, list_.get(list_.size() - 1) + new String(ch, start, length));
        }
        super.characters(ch, start, length);
    }

    /* EndElement */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        appendText = false;
        super.endElement(namespaceURI, localName, qName);
    }

    /* StartElement */
    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {

        // Matches on qName, the element name that the factory's parser, which is not
        // namespace-aware, reports (its localName is empty).
        if (qName.equalsIgnoreCase("string")) {
            stringValue = true;
            count++;
        }
        super.startElement(namespaceURI, localName, qName, atts);
    }

    /* Parse file */
    private void parseXmL(String xmlname) {
        /* Get a SAXParser from the SAXPArserFactory */
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp;
        try {
            sp = spf.newSAXParser();
            // Parse errors are only logged, so the lists keep whatever pairs were read before the
            // failure.
            sp.parse(new File(xmlname), this);
        } catch (ParserConfigurationException | IOException | Resources.NotFoundException | SAXException e1) {
            LogCatManager.printLog(e1);
        }
    }
}
