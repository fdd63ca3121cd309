/*
 * A SAX handler that gathers the full text of each "string" element, in document order, into a
 * list. Text arriving in several characters callbacks is joined in a buffer and stored at the end
 * tag. External entities resolve to empty input.
 */
package com.lorvetix.bb_modules.toc.guideline_toc;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SAXKeyHandler extends DefaultHandler {
	private final ArrayList<String> List;
	private boolean string;
	/**
	 * Stays null until the first "string" start tag. characters only touches it while the flag set
	 * with it is true.
	 */
	private StringBuffer Key;
	
	public SAXKeyHandler(){
		List = new ArrayList<>();
		string = false;
	}
	
	/**
	 * Every external entity is replaced by an empty reader, so no outside file or URL is read.
	 */
	@Override 
    public InputSource resolveEntity(String publicId, String systemId)   
  		throws SAXException, IOException 
	{ 
  		return new InputSource(new StringReader(""));
	} 

	@Override
    public void startElement(String uri, String localName, 
                             String qName, Attributes attributes) 
    { 
        if (qName.equals("string")) 
        { 
        	// Opening a "string" element, matched case-sensitively, starts a fresh buffer for its
        	// text.
        	string = true; Key = new StringBuffer();
        } 
    } 
	
	@Override
    public void endElement(String uri, String localName, String qName) 
    { 
        if (qName.equals("string")) {
        	string = false;
        	// One entry per element. An empty element adds "".
        	List.add(Key.toString());
        } 
	}
	
	@Override
    public void characters(char[] ch, int start, int length) 
    { 
        // Text outside "string" elements is skipped.
        if (string)
        	Key.append(new String(ch, start, length));
    } 

	public ArrayList<String> getList(){ return List; }
}
