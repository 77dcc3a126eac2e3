/*
 * Stand-in for the DH account server's union sign-in (the maker's, not to be had here): routes
 * installed on every DHServer, keeping their users in the sign-in server's accounts (SigninRoutes):
 * a login channel's user is the account "<channel>:<openid>", a device's guest "guest:<deviceid>",
 * an account of /signin/account is esoul's. A user signs in to the account id it maps to.
 * /signin/channel (channel, openid): signs that channel user in, made on first sign-in.
 * /guest/login (deviceid): signs the device's guest in; once channels were linked to it,
 *   {"result":5,"bindChannel":[{"channel":…}]} instead.
 * /account/link (accountid, token, channel, channeltoken): the channel user signed in with
 *   channeltoken maps to the signed-in account from then on.
 * A sign-in answers {"result":1,"accountid","token","logintype","bindChannel":[{"channel":…}]}
 * (the channels whose users map to that account id); a token not the account's gets {"result":0,"msg":…}.
 */
package com.dh.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class UnionServer {

    private static final String GUEST = "guest:";
    private final SigninRoutes signin;

    UnionServer(DHServer server) {
        signin = server.signin;
        server.route("/signin/channel", r -> {
            String user = r.params.get("channel") + ":" + r.params.get("openid");
            return answer(user, signin.signin(user));
        });
        server.route("/guest/login", r -> {
            String guest = GUEST + r.params.get("deviceid");
            JSONArray linked = linked(signin.ids.get(guest));
            return linked.length() > 0 ? new DHServer.Response(200, new JSONObject().put("result", 5)
                    .put("bindChannel", linked).toString()) : answer(guest, signin.signin(guest));
        });
        server.route("/account/link", r -> {
            String token = r.params.get("token");
            String account = signin.tokens.get(token);
            String user = signin.tokens.get(r.params.get("channeltoken"));
            if (account == null || !signin.ids.get(account).equals(r.params.get("accountid"))
                    || user == null || !r.params.get("channel").equals(channel(user))) {
                return new DHServer.Response(200, new JSONObject().put("result", 0).put("msg", "not signed in").toString());
            }
            signin.ids.put(user, signin.ids.get(account));
            return answer(account, token);
        });
    }

    /** the login channel of a user; null for a guest */
    private static String channel(String user) {
        int colon = user.indexOf(':');
        return user.startsWith(GUEST) ? null : colon < 0 ? "esoul" : user.substring(0, colon);
    }

    private JSONArray linked(String id) throws Exception {
        JSONArray linked = new JSONArray();
        for (Map.Entry<String, String> user : signin.ids.entrySet()) {
            if (user.getValue().equals(id) && channel(user.getKey()) != null) {
                linked.put(new JSONObject().put("channel", channel(user.getKey())));
            }
        }
        return linked;
    }

    private DHServer.Response answer(String user, String token) throws Exception {
        String id = signin.ids.get(user);
        return new DHServer.Response(200, new JSONObject().put("result", 1).put("accountid", id).put("token", token)
                .put("logintype", user.startsWith(GUEST) ? "LoginType_Quick_Visitor" : "LoginType_Common")
                .put("bindChannel", linked(id)).toString());
    }
}
