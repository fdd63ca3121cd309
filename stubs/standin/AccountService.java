// Stand-in for the user account service (UserAccountRequestHandler, SOAP with SOAPAction
// "urn:UserAccountRequestHandler#<Method>" and one parameter Data=<json>). It holds the accounts:
// a registration adds an inactive one with an activation key, activation needs that key, a login
// and a password change are checked against the password held. Answers {"QueryStatus":...}; the
// subject areas are the list of files/userAccount/subject_areas.json.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountService {

    /** An account: its password, whether it is active, the key that activates it, the profile. */
    static final class Account {
        String password;
        boolean active;
        // in the form the activation screen shows a typed key: "abc-def"
        String key = UUID.randomUUID().toString().substring(0, 3) + "-" + UUID.randomUUID().toString().substring(0, 3);
        JSONObject details = new JSONObject();
    }

    /** The accounts by e-mail address; one active account is there from the start. */
    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();

    static {
        Account doc = new Account();
        doc.password = "secret";
        doc.active = true;
        try {
            doc.details = new JSONObject().put("title", "Ms").put("first_name", "Eva").put("last_name", "Berg")
                    .put("department", "Haematology").put("hospital_city", "Berlin").put("hospital_zip_code", 10115)
                    .put("home_city", "Berlin").put("home_zip_code", 10117)
                    .put("telephone_1", "0301234").put("telephone_2", "0305678");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        ACCOUNTS.put("doc@example.org", doc);
    }

    private AccountService() {
    }

    /** The key that the registration of this address made (sent by mail on a real server). */
    public static String activationKey(String email) {
        Account account = ACCOUNTS.get(email);
        return account == null ? null : account.key;
    }

    /** The subject areas that a user may choose: the list in files/userAccount/subject_areas.json. */
    static String subjectAreas() throws IOException {
        return new String(Files.readAllBytes(new File(StandInServer.FILES, "userAccount/subject_areas.json").toPath()), StandardCharsets.UTF_8);
    }

    static Account check(String email, String password) {
        Account account = ACCOUNTS.get(email);
        return account != null && account.password.equals(password) ? account : null;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        String method = action.substring(action.indexOf('#') + 1);
        Map<String, String> params = StandInServer.params(exchange);
        JSONObject answer = new JSONObject();
        try {
            JSONObject data = new JSONObject(params.getOrDefault("Data", "{}"));
            String email = data.optString("emailAddress");
            Account account = ACCOUNTS.get(email);
            int status = account != null ? 200 : 404;
            switch (method) {
                case "RegisterUserAccount":
                    if (account == null && !email.isEmpty()) {
                        account = new Account();
                        account.password = data.getString("Password");
                        ACCOUNTS.put(email, account);
                        status = 200;
                    } else {
                        status = 409;
                    }
                    break;
                case "AccountActivationStatus":
                    status = account != null && account.active ? 200 : 403;
                    break;
                case "ActivateMyaccount":
                    status = account != null && account.key.equals(data.optString("ActivaionKey")) ? 200 : 401;
                    if (status == 200) {
                        account.active = true;
                    }
                    break;
                case "VerifyLoginDetails":
                    account = check(email, data.optString("Password"));
                    status = account != null && account.active ? 200 : 401;
                    break;
                case "UpdateMyPassword":
                    account = check(email, data.optString("oldPassword"));
                    status = account != null ? 200 : 401;
                    if (account != null) {
                        account.password = data.getString("newPassword");
                    }
                    break;
                case "GetUserDetails":
                    if (account != null) {
                        JSONObject details = new JSONObject().put("title", "").put("first_name", "")
                                .put("last_name", "").put("user_name", email).put("email_id", email)
                                .put("subject_area", 1).put("hospital", "").put("department", "")
                                .put("hospital_address", "").put("hospital_city", "").put("hospital_zip_code", 0)
                                .put("home_address", "").put("home_city", "").put("home_zip_code", 0)
                                .put("telephone_1", "").put("telephone_2", "");
                        for (java.util.Iterator<String> keys = account.details.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            details.put(key, account.details.get(key));
                        }
                        answer.put("Details", details);
                    }
                    break;
                case "UpdateUserInformation":
                    account = ACCOUNTS.get(data.optString("email_id"));
                    status = account != null ? 200 : 404;
                    if (account != null) {
                        account.details = data;
                    }
                    break;
                case "ListOFsubjectAreaForUser":
                    StandInServer.sendSoap(exchange, method, subjectAreas());
                    return;
                default:
                    // CheckUserExistance, SendActivationKeyEmail: whether the address is known
                    break;
            }
            answer.put("QueryStatus", status);
        } catch (Exception e) {
            StandInServer.send(exchange, 400, String.valueOf(e));
            return;
        }
        StandInServer.sendSoap(exchange, method, answer.toString());
    }
}
