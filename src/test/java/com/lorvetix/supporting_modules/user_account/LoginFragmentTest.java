package com.lorvetix.supporting_modules.user_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.user_account.util.UserAccountInfoManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The user account login: the login screen of UserAccountActivity sends the e-mail and password to
 * the user account service named in the user account behavioral file (here a SOAP service on
 * 127.0.0.1), and opens the profile viewer or tells of a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private static final String PASSWORD = "secret";

    private HttpServer server;
    private volatile String receivedAction;
    private Host activity;

    /** The host as the app has it; the profile viewer (4005) that a login opens is only noted. */
    public static class Host extends UserAccountActivity {
        Object[] profileViewerOpenedWith;

        @Override
        public void onLoadFragment(int fragmentId, Object... params) {
            if (fragmentId == 4005) {
                profileViewerOpenedWith = params;
            } else {
                super.onLoadFragment(fragmentId, params);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ws", exchange -> {
            receivedAction = exchange.getRequestHeaders().getFirst("SOAPAction");
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher data = Pattern.compile("<Data[^>]*>(.*?)</Data>", Pattern.DOTALL).matcher(request);
            int status = 400;
            try {
                if (data.find()) {
                    JSONObject login = new JSONObject(data.group(1).replace("&quot;", "\""));
                    status = login.getString("emailAddress").equals("doc@example.org")
                            && login.getString("Password").equals(PASSWORD) ? 200 : 401;
                }
            } catch (Exception e) {
                status = 400;
            }
            byte[] answer = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
                    + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                    + "<SOAP-ENV:Body><ns1:VerifyLoginDetailsResponse xmlns:ns1=\"urn:UserAccountRequestHandler\">"
                    + "<return xsi:type=\"xsd:string\">{\"QueryStatus\":" + status + "}</return>"
                    + "</ns1:VerifyLoginDetailsResponse></SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the app's texts (the please-wait message) and the user account settings, pointed at the server
        Constants.BehavioralFileObject = new JSONObject(read("/com/lorvetix/bb_modules/content/content_view/behaviour.json"));
        CommonStringBehavior.reset();
        new UserAccountBehavioralFile().reset();
        UserAccountCommonUI.clear();
        WelcomePageBehavior.reset();
        LoginBehavior.reset();
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        JSONObject settings = new JSONObject(read("UserAccountBehavioralFile.json"))
                .put("webServiceUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/ws");
        File file = new File(Constants.getUABehavioralFilePath(controller.get()));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), settings.toString().getBytes(StandardCharsets.UTF_8));
        activity = controller.setup().get();

        // the welcome screen's login button opens the login screen
        activity.findViewById(R.id.btnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.UserAccountContainer) instanceof LoginFragment);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void loginWithTheRightPasswordOpensTheProfileViewer() {
        login("doc@example.org", PASSWORD);

        assertEquals("urn:UserAccountRequestHandler#VerifyLoginDetails", receivedAction);
        assertEquals("doc@example.org", activity.profileViewerOpenedWith[0]);
        UserAccountInfoManager info = new UserAccountInfoManager(activity);
        assertTrue(info.isLoggedIn());
        assertEquals("doc@example.org", info.getEmailAddress());
    }

    @Test
    public void wrongPasswordIsToldAndNothingIsStored() {
        login("doc@example.org", "guess");

        assertEquals("urn:UserAccountRequestHandler#VerifyLoginDetails", receivedAction);
        assertNull(activity.profileViewerOpenedWith);
        assertFalse(new UserAccountInfoManager(activity).isLoggedIn());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Sie haben ein ung\u00fcltiges Passwort eingegeben.", message.getText().toString());
    }

    private void login(String email, String password) {
        ((EditText) activity.findViewById(R.id.editUsername)).setText(email);
        ((EditText) activity.findViewById(R.id.editPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String read(String resource) throws IOException {
        try (InputStream in = getClass().getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
