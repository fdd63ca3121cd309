/*
 * Holds a member's login credentials and the results of a login exchange. getXmlStringInput fills
 * the LoginBehaviour request template with the membership number and password and Base64-encodes
 * it. The caller passes the reply to setXmlStringOutput and then calls parseOutputXML, which sets
 * loginStatus, membershipNo and email from it. Only the membership-number constructor sets
 * loginBehaviour and an empty reply, so objects made with the other constructors cannot build a
 * request.
 */
package com.lorvetix.bb_modules.login;

import android.content.Context;

import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import net.iharder.Base64;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Encapsulates the user. If you have different inputs and outputs then you need
 * to create multiple constructors for each
 */
public class AppUser {

	public boolean loginRemembered;
	private Context context;

	public String membershipNo;
	public String password;

	private String xmlStringOutput;
	public boolean loginStatus;
	public String encryptedUserKey;
	public String email;
	private LoginBehaviour loginBehaviour;

	public AppUser(String membershipNo, String password, Context context) {

		this.context = context;
		this.membershipNo = membershipNo;
		this.password = password;
		this.xmlStringOutput = "";
		this.loginBehaviour = LoginBehaviour.getInstance(context);
	}

	// constructor used when no username and password are provided
	public AppUser(Context context) {
		this.context = context;
	}

	// constructor taking an email and password; the third argument is unused
	public AppUser(String email, String password, String userKey) {
		this.email = email;
		this.password = password;
	}

	/**
	 * Gets the character data from the given XML element
	 * 
	 * @param e
	 *            The XML element to get the data from
	 * @return The character data of the given element
	 */
	private static String getCharacterDataFromElement(Element e) {
		// Only the first child is examined, so an element with no children, or whose first child
		// is another element, yields an empty string. A null element (tag absent) throws here, and
		// parseOutputXML catches it.
		Node child = e.getFirstChild();

		if (child instanceof CharacterData) {
			return ((CharacterData) child).getData();
		}

		return "";
	}

	/**
	 * Creating and encoding the outgoing XML string
	 * 
	 * @return String this is the XML string which is going to be sent
	 */
	public String getXmlStringInput() {
		// The template's placeholders take the membership number first, then the password;
		// getBytes uses the platform default charset before encoding.
		String xmlInput = String.format(loginBehaviour.getXmlStringInput(),
				this.membershipNo, this.password);

		// encoding in base64
		return Base64.encodeBytes(xmlInput.getBytes());
	}

	// getting xmlStringOutput
	public String getXmlStringOutput() {
		return xmlStringOutput;
	}

	// setting xmlStringOutput, without the XML declaration
	public void setXmlStringOutput(String answer) {
		// Only this exact declaration is removed, and one carrying encoding or other attributes
		// stays in place. A null answer throws.
		this.xmlStringOutput = answer.replace("<?xml version=\"1.0\"?>", "");
	}

	// getting the login status
	public boolean getLoginStatus() {
		return loginStatus;
	}

	// parsing the output XML string
	public void parseOutputXML() {
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();
			InputSource inputSource = new InputSource();

			inputSource.setCharacterStream(new StringReader(xmlStringOutput));
			Document doc = documentBuilder.parse(inputSource);

			Element el;
			NodeList nl;

			// getting login status
			nl = doc.getElementsByTagName("LoginStatus");
			el = (Element) nl.item(0);
			// parseBoolean yields true only for "true" in any letter case, so an empty value
			// counts as a failed login.
			loginStatus = Boolean.parseBoolean(getCharacterDataFromElement(el));

			// getting MembershipNo
			nl = doc.getElementsByTagName("MemberNo");
			el = (Element) nl.item(0);
			membershipNo = getCharacterDataFromElement(el);

			// getting Title Name
			nl = doc.getElementsByTagName("Title");
			el = (Element) nl.item(0);
			String titleName = getCharacterDataFromElement(el);

			// getting first Name
			nl = doc.getElementsByTagName("FirstName");
			el = (Element) nl.item(0);
			String firstName = getCharacterDataFromElement(el);

			// getting last Name
			nl = doc.getElementsByTagName("LastName");
			el = (Element) nl.item(0);
			String lastName = getCharacterDataFromElement(el);

			// getting email
			nl = doc.getElementsByTagName("Email");
			el = (Element) nl.item(0);
			this.email = getCharacterDataFromElement(el);
		} catch (Exception e) {
			// Any parse failure or absent tag is only logged. Fields assigned before the failure
			// keep their new values and later ones keep their old values, so loginStatus may still
			// hold a previous result.
			LogCatManager.printLog(e);
		}
	}
}
