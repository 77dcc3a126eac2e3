/*
 * Stand-in for the maker's sign-in server (one of the DH servers), as routes on a DHServer:
 * it keeps accounts with their passwords and issues tokens.
 * /signin/account (account, password): an unknown account is created on its first sign-in,
 * a wrong password is refused; a sign-in issues a new token.
 * /signin/token (accountid, token): accepted while the token is one it issued to that account.
 * Answers {"result":1,"accountid":…,"account":…,"token":…}, or {"result":n,"msg":…} with n ≠ 1.
 */
package com.dh.stub;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SigninRoutes {

    /** account → password */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** account → account id */
    public final Map<String, String> ids = new ConcurrentHashMap<>();
    /** token → account; a test clears it to let the tokens expire */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    void install(DHServer s) {
        s.route("/signin/account", r -> {
            String account = r.params.get("account");
            String password = r.params.get("password");
            if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
                return refused(2, "account and password needed");
            }
            String known = passwords.putIfAbsent(account, password);
            if (known != null && !known.equals(password)) {
                return refused(3, "wrong password");
            }
            return signedIn(account, signin(account));
        });
        s.route("/signin/token", r -> {
            String token = r.params.get("token");
            String account = token == null ? null : tokens.get(token);
            if (account == null || !ids.get(account).equals(r.params.get("accountid"))) {
                return refused(4, "token expired");
            }
            return signedIn(account, token);
        });
    }

    /** signs an account in, made on its first sign-in: the new token */
    String signin(String account) {
        synchronized (ids) {
            ids.putIfAbsent(account, String.valueOf(100001 + ids.size()));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    private DHServer.Response signedIn(String account, String token) throws Exception {
        return new DHServer.Response(200, new JSONObject().put("result", 1).put("accountid", ids.get(account))
                .put("account", account).put("token", token).toString());
    }

    private static DHServer.Response refused(int result, String msg) throws Exception {
        return new DHServer.Response(200, new JSONObject().put("result", result).put("msg", msg).toString());
    }
}
