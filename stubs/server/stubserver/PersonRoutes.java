/*
 * Stand-in paths of the "Me" tab: the signed-in user's profile (invite code and its QR address)
 * and the library's account check, which answers whether the user's library account is bound.
 * In-memory state, seeded by the public methods.
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PersonRoutes {

    private static PersonRoutes instance;

    private final Map<String, String> inviteCodes = new ConcurrentHashMap<>();
    private final Set<String> boundLibraryAccounts = ConcurrentHashMap.newKeySet();

    public static PersonRoutes register(StubServer s) {
        PersonRoutes r = instance = new PersonRoutes();
        s.route("api.example/apis/user/getUserProfile", r::profile);
        s.route("library.example/opac/checkAccount", q -> new JSONObject()
                .put("result", r.boundLibraryAccounts.contains(String.valueOf(q.param("uid"))) ? 1 : 0).toString());
        return r;
    }

    public static PersonRoutes get() {
        return instance;
    }

    public void setInviteCode(String uid, String inviteCode) {
        inviteCodes.put(uid, inviteCode);
    }

    public void bindLibraryAccount(String uid) {
        boundLibraryAccounts.add(uid);
    }

    private String profile(StubServer.Request q) throws JSONException {
        String uid = String.valueOf(q.param("uid"));
        String code = inviteCodes.get(uid);
        if (code == null) {
            return new JSONObject().put("result", 0).put("errorMsg", "no profile for " + uid).toString();
        }
        return new JSONObject().put("result", 1).put("msg", new JSONObject().put("uid", uid).put("inviteCode", code)
                .put("inviteCodeUrl", "http://api.example/invite?code=" + code)).toString();
    }
}
