/*
 * Stand-in for the DH account server's union sign-in (the maker's, not to be had here): routes
 * installed on every DHServer. It keeps accounts (id, token, login type, the channels linked to it)
 * and which account each channel user and each device's guest signs in to.
 * /signin/channel (channel, openid): the account of that channel user, made on first sign-in.
 * /guest/login (deviceid): the device's guest account, made on first sign-in; once channels were
 *   linked to it, {"result":5,"bindChannel":[{"channel":…}]} instead.
 * /account/link (accountid, token, channel, channeltoken): the channel user signed in with
 *   channeltoken signs in to the account from then on; the channel is linked to it.
 * An account answers {"result":1,"accountid","token","logintype","bindChannel":[{"channel":…}]};
 * a token that is not the account's is refused with {"result":0,"msg":…}.
 */
package com.dh.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class UnionServer {

    private static class Account {
        String id;
        String token = UUID.randomUUID().toString();
        String logintype;
        List<String> channels = new ArrayList<>();
    }

    /** "<channel>:<openid>" or "guest:<deviceid>" -> the account it signs in to */
    private final Map<String, Account> users = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();

    UnionServer(DHServer server) {
        server.route("/signin/channel", r -> answer(signin(r.params.get("channel") + ":" + r.params.get("openid"),
                "LoginType_Common", r.params.get("channel"))));
        server.route("/guest/login", r -> {
            Account guest = signin("guest:" + r.params.get("deviceid"), "LoginType_Quick_Visitor", null);
            return guest.channels.isEmpty() ? answer(guest) : new DHServer.Response(200, new JSONObject()
                    .put("result", 5).put("bindChannel", linked(guest)).toString());
        });
        server.route("/account/link", r -> link(r.params));
    }

    private synchronized Account signin(String user, String logintype, String channel) {
        Account account = users.get(user);
        if (account == null) {
            account = new Account();
            account.id = String.valueOf(100001 + tokens.size());
            account.logintype = logintype;
            if (channel != null) {
                account.channels.add(channel);
            }
            users.put(user, account);
            tokens.put(account.token, account);
        }
        return account;
    }

    private synchronized DHServer.Response link(Map<String, String> params) throws Exception {
        Account account = tokens.get(params.get("token"));
        Account from = tokens.get(params.get("channeltoken"));
        String channel = params.get("channel");
        if (account == null || !account.id.equals(params.get("accountid")) || from == null || !from.channels.contains(channel)) {
            return new DHServer.Response(200, new JSONObject().put("result", 0).put("msg", "not signed in").toString());
        }
        for (Map.Entry<String, Account> user : users.entrySet()) {
            if (user.getValue() == from && user.getKey().startsWith(channel + ":")) {
                user.setValue(account);
            }
        }
        from.channels.remove(channel);
        account.channels.remove(channel);
        account.channels.add(channel);
        return answer(account);
    }

    private static JSONArray linked(Account account) throws Exception {
        JSONArray linked = new JSONArray();
        for (String channel : account.channels) {
            linked.put(new JSONObject().put("channel", channel));
        }
        return linked;
    }

    private static DHServer.Response answer(Account account) throws Exception {
        return new DHServer.Response(200, new JSONObject().put("result", 1).put("accountid", account.id)
                .put("token", account.token).put("logintype", account.logintype)
                .put("bindChannel", linked(account)).toString());
    }
}
