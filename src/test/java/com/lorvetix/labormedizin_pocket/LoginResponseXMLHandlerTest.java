package com.lorvetix.labormedizin_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class LoginResponseXMLHandlerTest {

    /** Parses the answer the way the login screens do. */
    private LoginResponseXMLHandler parse(String xml) throws Exception {
        InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        LoginResponseXMLHandler handler = new LoginResponseXMLHandler();
        handler.parseXMLAndStoreIt(parser);
        in.close();
        return handler;
    }

    @Test
    public void acceptedLoginGivesTheMemberData() throws Exception {
        LoginResponseXMLHandler handler = parse("<?xml version=\"1.0\"?><Response>"
                + "<Authentication>true</Authentication><MemberID>4711</MemberID>"
                + "<FirstName>Anna</FirstName><LastName>M&#252;ller</LastName>"
                + "<RelationID>12</RelationID></Response>");
        assertTrue(handler.isAuthentication());
        assertEquals("4711", handler.getMemberID());
        assertEquals("Anna", handler.getFirstName());
        assertEquals("M\u00fcller", handler.getLastName());
        assertEquals("12", handler.getRelationID());
    }

    @Test
    public void refusedOrMissingAuthenticationIsNoLogin() throws Exception {
        assertFalse(parse("<Response><Authentication>false</Authentication></Response>").isAuthentication());
        LoginResponseXMLHandler handler = parse("<Response><Error>wrong password</Error></Response>");
        assertFalse(handler.isAuthentication());
        assertEquals("", handler.getMemberID());
    }
}
