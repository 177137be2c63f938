/*
 * Part of the Facebook and Twitter sign-in stand-ins: the accounts those services know, read from the
 * cloud stand-in's data file (its "thirdParty" entries), so that a sign-in hands the app a token that
 * the cloud stand-in accepts for the same user.
 */
package signin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class SignInDirectory {
    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";
    /** The system property naming the cloud stand-in's data file. */
    public static final String DATA_FILE_PROPERTY = "cloud.data";

    private SignInDirectory() {
    }

    public static final class Account {
        public final String uid;
        public final String token;
        public final String secret;
        public final String name;

        Account(JSONObject o) {
            uid = o.optString("uid");
            token = o.optString("token");
            secret = o.optString("secret");
            name = o.optString("name");
        }
    }

    /** The first account of the service, or null. */
    public static Account first(String service) {
        return find(service, null);
    }

    /** The account of the service that holds this token, or null. */
    public static Account byToken(String service, String token) {
        return token == null ? null : find(service, token);
    }

    private static Account find(String service, String token) {
        String path = System.getProperty(DATA_FILE_PROPERTY);
        if (path == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            JSONArray entries = data.optJSONArray("thirdParty");
            for (int i = 0; entries != null && i < entries.length(); i++) {
                JSONObject o = entries.getJSONObject(i);
                if (service.equals(o.optString("service")) && (token == null || token.equals(o.optString("token")))) {
                    return new Account(o);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
