/*
 * Builds a tree from two property-list files read from the working directory. The first file gives
 * one dotted id per string element. The second gives two strings per id, a name and then an HTML
 * file name. Each node is added to a TreeView in file order.
 */
package com.lorvetix.bb_modules.toc.guideline_toc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

class MainClass {

	public static void main(String[] args) throws SAXException, ParserConfigurationException, IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(false);
		SAXParser saxparser = factory.newSAXParser();
		SAXKeyHandler dh = new SAXKeyHandler();
		saxparser.parse("numTree.plist", dh);
		
		SAXHeadingHandler sh = new SAXHeadingHandler();
		saxparser.parse("nameTree.plist", sh);
		
		ArrayList<String> numericID = dh.getList();
		ArrayList<String> nameID = sh.getList();
		
		Iterator<String> idi = numericID.iterator();
		Iterator<String> nid = nameID.iterator();
		
		TreeView view = new TreeView();
		
		// Each id consumes two entries from the name list. If nameTree.plist has fewer than twice
		// as many strings, nid.next() throws NoSuchElementException. Ids must also come parents
		// first, because addChild needs the parent already in place.
		while(idi.hasNext())
			view.addChild(new TreeViewNode(new Node(idi.next(), nid.next(), nid.next())));
		
	}

}
