/*
 * Builds a list of news profiles from an XML file as soon as the object is constructed, skipping
 * items that the notes/bookmarks database reports as deleted and marking each kept item with
 * whether it was visited. The boolean passed in chooses between two layouts: "nid" elements whose
 * child values are Base64 text that is decoded before use, or "Newsdemo" elements whose child
 * values are used as written. parseXmlReverse parses the same file again and inserts into the same
 * list instead of replacing it. Parse and I/O errors are logged, and any entries added before the
 * error stay in the list.
 */
package com.lorvetix.bb_modules.newstool;

import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.iharder.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class DOMParserManager {

	/**
	 * Path of the XML file, opened again by each parse call.
	 */
	private final String file;
	/**
	 * Fixed by the constructor; chooses which element layout both parse methods read.
	 */
	private boolean encrption;
	/**
	 * Filled by parseXml during construction and added to by parseXmlReverse; the getter hands out
	 * this same instance, so callers see later additions.
	 */
	private final ArrayList<NewsToolProfile> newsToolProfileList ;
	/**
	 * Queried for each item, using the trimmed id, to find its visited and deleted state.
	 */
	private final NotesBookmarksDatabaseHandler dbnbHandler;

	/**
	 * Parsing happens inside the constructor, so file reading and the database lookups run on the
	 * caller's thread before the object is returned.
	 */
	public DOMParserManager(String _file, NotesBookmarksDatabaseHandler _dbnbHandler,boolean _enc) {
		file = _file;
		dbnbHandler = _dbnbHandler;
		encrption =_enc;
		newsToolProfileList = new ArrayList<>();
		parseXml();
	}

	// Values in the encrypted feed are Base64 encoded
	private static String getDecryptedVersion(String deObj) {

		// "&minus;" is dropped from the raw text before decoding, so it never reaches the Base64
		// decoder.
		byte[] deObj_byte = deObj.replace("&minus;","").getBytes();
		byte[] dec_byte = null;
		try {
			dec_byte = Base64.decode(deObj_byte);
		} catch (IOException e) {
            LogCatManager.printLog(e);
		}
		// new String(byte[]) decodes the bytes with the platform default charset.
		return new String(dec_byte);
	}

	/**
	 * Turns off external general and parameter entities, so the parser does not expand entities
	 * defined outside the file; if the first setFeature throws, the second is not attempted and
	 * the factory keeps its defaults.
	 */
	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try {
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ignored) {
			// parser does not support these features
		}
		return dbFactory;
	}

	private void parseXml() {
		File FileName = new File(file);
		try {
			DocumentBuilderFactory dbFactory = newDocumentBuilderFactory();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(FileName);
			doc.getDocumentElement().normalize();

			if(encrption) {
				// Only the first newsid, date, mainT and news child of each nid element is read,
				// because the code takes item(0).
				NodeList nodeList = doc.getElementsByTagName("nid");
				for (int temp = 0; temp < nodeList.getLength(); temp++) {
					Node nNode = nodeList.item(temp);
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;

						// Hyphens and "&#8722;" are stripped after decoding, so ids with dashes
						// become one run of characters before the read and deleted lookups.
						String newsid = getDecryptedVersion(eElement.getElementsByTagName("newsid").item(0)
                                .getTextContent()).replace("-","").replace("&#8722;","");

						// Ids are trimmed for both lookups, but the id stored in the profile is
						// not trimmed; for example, a decoded value "ab-12 " is looked up as
						// "ab12" and stored as "ab12 ".
						boolean isRead = dbnbHandler.isNewsToolVisited(newsid.trim());
						boolean isDeleted = dbnbHandler.isNewsToolDeleted(newsid.trim());
						// The if has no braces, so it guards only the add; deleted items are still
						// decoded and looked up but are not added.
						if(!isDeleted)

						newsToolProfileList.add(new NewsToolProfile(getDecryptedVersion(eElement.getElementsByTagName("newsid").item(0)
                                .getTextContent()).replace("-","").replace("&#8722;",""),
                                getDecryptedVersion(eElement.getElementsByTagName("date").item(0)
                                        .getTextContent()).replace("-","").replace("&#8722;",""),
                                getDecryptedVersion(eElement.getElementsByTagName("mainT").item(0)
                                        .getTextContent()).replace("-","").replace("&#8722;",""),
                                getDecryptedVersion(eElement.getElementsByTagName("news").item(0)
                                        .getTextContent()).replace("-","").replace("&#8722;",""),
								"1",isRead));
					}
				}
			}else
			{
				// Plain layout: news_id, upload_date, news_title and news_content are stored
				// exactly as their text, with no decoding or character stripping.
				NodeList nodeList = doc.getElementsByTagName("Newsdemo");
				for (int temp = 0; temp < nodeList.getLength(); temp++) {
					Node nNode = nodeList.item(temp);
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;

						// If a Newsdemo element has no news_id child, item(0) returns null and the
						// resulting NullPointerException is not one of the caught types, so it
						// propagates out of the constructor.
						String newId = eElement.getElementsByTagName("news_id").item(0).getTextContent();
						boolean isRead = dbnbHandler.isNewsToolVisited(newId.trim());
						boolean isDeleted = dbnbHandler.isNewsToolDeleted(newId.trim());
						if(!isDeleted)

						newsToolProfileList.add(new NewsToolProfile(eElement.getElementsByTagName("news_id").item(0)
                                .getTextContent(), eElement.getElementsByTagName("upload_date").item(0)
                                .getTextContent(), eElement.getElementsByTagName("news_title").item(0)
                                .getTextContent(), eElement.getElementsByTagName("news_content").item(0)
                                .getTextContent(),"1",isRead));
					}
				}
			}
		} catch (ParserConfigurationException | IOException | SAXException pce) {
            // Entries added before the failure stay in the list; nothing is rolled back.
            LogCatManager.printLog(pce);
		}
	}


	/**
	 * Runs the same lookups as parseXml but inserts each entry at a position instead of appending
	 * it, so the entries it adds sit ahead of any already in the list.
	 */
	public void parseXmlReverse() {
		File FileName = new File(file);
		try {
			DocumentBuilderFactory dbFactory = newDocumentBuilderFactory();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(FileName);
			doc.getDocumentElement().normalize();

			if(encrption) {
				NodeList nodeList = doc.getElementsByTagName("nid");
				for (int temp =nodeList.getLength(); temp < nodeList.getLength(); temp++) {
					Node nNode = nodeList.item(temp);
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;

						String newsid = getDecryptedVersion(eElement.getElementsByTagName("newsid").item(0)
								.getTextContent()).replace("-","").replace("&#8722;","");

						boolean isRead = dbnbHandler.isNewsToolVisited(newsid.trim());
						boolean isDeleted = dbnbHandler.isNewsToolDeleted(newsid.trim());
						if(!isDeleted)

							newsToolProfileList.add(temp, new NewsToolProfile(getDecryptedVersion(eElement.getElementsByTagName("newsid").item(0)
									.getTextContent()).replace("-","").replace("&#8722;",""),
									getDecryptedVersion(eElement.getElementsByTagName("date").item(0)
											.getTextContent()).replace("-","").replace("&#8722;",""),
									getDecryptedVersion(eElement.getElementsByTagName("mainT").item(0)
											.getTextContent()).replace("-","").replace("&#8722;",""),
									getDecryptedVersion(eElement.getElementsByTagName("news").item(0)
											.getTextContent()).replace("-","").replace("&#8722;",""),
									"1",isRead));
					}
				}
			}else
			{
				NodeList nodeList = doc.getElementsByTagName("Newsdemo");
				for (int temp = 0; temp < nodeList.getLength(); temp++) {
					Node nNode = nodeList.item(temp);
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;

						String newId = eElement.getElementsByTagName("news_id").item(0).getTextContent();
						boolean isRead = dbnbHandler.isNewsToolVisited(newId.trim());
						boolean isDeleted = dbnbHandler.isNewsToolDeleted(newId.trim());
						if(!isDeleted)

							newsToolProfileList.add(Math.min(temp, newsToolProfileList.size()), new NewsToolProfile(eElement.getElementsByTagName("news_id").item(0)
									.getTextContent(), eElement.getElementsByTagName("upload_date").item(0)
									.getTextContent(), eElement.getElementsByTagName("news_title").item(0)
									.getTextContent(), eElement.getElementsByTagName("news_content").item(0)
									.getTextContent(),"1",isRead));
					}
				}
			}
		} catch (ParserConfigurationException | IOException | SAXException pce) {
            LogCatManager.printLog(pce);
		}
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller affect this object.
	 */
	public ArrayList<NewsToolProfile> getNewsProfileList() {
		return newsToolProfileList;
	}

}
