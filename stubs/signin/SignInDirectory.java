/*
 * Part of the Facebook and Twitter sign-in stand-ins: the accounts those services know, read from the
 * cloud stand-in's data file (its "thirdPartyUsers": thirdSrc 32 Facebook, 89 Twitter), so that a
 * sign-in hands the app the uid and token that the cloud stand-in accepts for the same user. A Twitter
 * uid is "<numeric user id>&<token secret>", the form the app sends it in.
 */
package signin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class SignInDirectory {
    public static final int FACEBOOK = 32;
    public static final int TWITTER = 89;

    private SignInDirectory() {
    }

    public static final class Account {
        public final String uid;
        public final String token;
        public final String secret;
        public final String name;

        Account(JSONObject o) {
            String thirdUid = o.optString("thirdUid");
            int and = thirdUid.indexOf('&');
            uid = and < 0 ? thirdUid : thirdUid.substring(0, and);
            secret = and < 0 ? "" : thirdUid.substring(and + 1);
            token = o.optString("accessToken");
            name = o.optString("nickName");
        }
    }

    /** The first account of the service, or null. */
    public static Account first(int service) {
        return find(service, null);
    }

    /** The account of the service that holds this token, or null. */
    public static Account byToken(int service, String token) {
        return token == null ? null : find(service, token);
    }

    private static Account find(int service, String token) {
        // the property and default path the cloud stand-in reads its data file from
        String path = System.getProperty("cloud.data", "stubs/com/branoro/cloud/cloud-data.json");
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            JSONArray entries = data.optJSONArray("thirdPartyUsers");
            for (int i = 0; entries != null && i < entries.length(); i++) {
                JSONObject o = entries.getJSONObject(i);
                if (o.optInt("thirdSrc") == service && (token == null || token.equals(o.optString("accessToken")))) {
                    return new Account(o);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
