/*
 * A SAX handler that collects the text of each "string" element, in document order, into one list.
 * Text that the parser splits across several characters callbacks is buffered until the end tag,
 * so each element yields exactly one entry. Any external entity is read as empty input.
 */
package com.lorvetix.bb_modules.toc.guideline_toc;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SAXHeadingHandler extends DefaultHandler {
	private final ArrayList<String> List;
	private boolean string;
	private StringBuffer Heading;
	
	public SAXHeadingHandler(){
		List = new ArrayList<>();
		string = false;
		Heading = new StringBuffer();
	}
	
	/**
	 * Returns empty input for any external entity, so the parser reads no file or URL that a
	 * DOCTYPE or entity points to.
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
        // The match on qName is case-sensitive. A new buffer is created so that text from the
        // previous element is not carried over.
        if (qName.equals("string")) 
        { 
        	string = true; 
        	Heading = new StringBuffer();
        } 
    } 
	
	@Override
    public void endElement(String uri, String localName, String qName) 
    { 
        if (qName.equals("string")) 
        { 
        	string = false;
        	// Adds one entry per element, holding all of its buffered text. An empty element gives
        	// an empty string.
        	List.add(Heading.toString());
        } 
	}
	
	@Override
    public void characters(char[] ch, int start, int length) 
    { 
        // Text outside "string" elements, such as key names, is ignored.
        if (string) 
        { 
        	Heading.append(new String(ch, start, length));
        } 
    } 

	public ArrayList<String> getList(){ return List; }
}
