// Stand-in for the AldaTia account server (the maker's server, which can't be had here). It runs in
// this process on loopback, on a port chosen when it starts, and keeps in memory the apps it knows
// and the accounts it has made. It answers sign-in (/Auth) and the social calls
// (/Social) with {"Code", "Message", "Data"}, the codes that NPPlayGameSDK's switch reads.
package com.aldatia.accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccountServer implements HttpHandler {
    private static final String GOOGLE_PLAY = "GooglePlay";

    private static class Account {
        String name, password, token, npGameUid, npUid;
        JSONArray bindings = new JSONArray();
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    /** AppID to {AppKey, package name}. */
    private final Map<String, String[]> apps = new HashMap<String, String[]>();
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    /** "channel/openID" to the account bound to it. */
    private final Map<String, Account> bound = new HashMap<String, Account>();
    /** "social/uid" to the NPGameUID that saved it. */
    private final Map<String, String> socialUids = new HashMap<String, String>();
    private final Map<String, JSONArray> notices = new LinkedHashMap<String, JSONArray>();
    private int lastId = 0;

    public static AccountServer start() throws IOException {
        return new AccountServer();
    }

    private AccountServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this);
        http.start();
    }

    /** The address to give AuthHttpClient.ServerURL. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void addApp(String appId, String appKey, String packageName) {
        apps.put(appId, new String[] { appKey, packageName });
    }

    public void stop() {
        http.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject req = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            synchronized (this) {
                answer = (exchange.getRequestURI().getPath().endsWith("/Social") ? social(req)
                        : auth(req)).toString();
            }
        } catch (JSONException e) {
            answer = "{\"Code\":-9999,\"Message\":" + JSONObject.quote(e.toString()) + "}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream body = exchange.getResponseBody();
        body.write(out);
        body.close();
    }

    private JSONObject auth(JSONObject req) throws JSONException {
        JSONObject error = checkApp(req);
        if (error != null) {
            return error;
        }
        String openID = req.optString("OpenID"), channel = req.optString("OpenIDChannel");
        if (openID.isEmpty()) {
            String name = req.optString("Account");
            if (name.isEmpty()) {
                return signedIn(newAccount());
            }
            Account a = accounts.get(name);
            if (a == null || !a.password.equals(req.optString("Password"))) {
                return reply(-107, "AccountError", null);
            }
            return signedIn(a);
        }
        if (!channel.equals(GOOGLE_PLAY)) {
            return reply(-113, "OpenIDChannelError", null);
        }
        Account a = bound.get(channel + "/" + openID);
        if (a == null) {
            a = newAccount();
            a.bindings.put(channel);
            bound.put(channel + "/" + openID, a);
        }
        return signedIn(a);
    }

    private JSONObject social(JSONObject req) throws JSONException {
        JSONObject error = checkApp(req);
        if (error != null) {
            return error;
        }
        String sender = req.optString("NPGameUID");
        JSONArray args = req.optJSONArray("Args");
        args = args != null ? args : new JSONArray();
        Object data = args;
        switch (req.optString("FUNC")) {
        case "SocialOpenIDsave":
            socialUids.put(args.getString(0) + "/" + args.getString(1), sender);
            break;
        case "Query9SIDviaSocialOpenID":
            JSONObject found = new JSONObject();
            for (int i = 1; i < args.length(); i++) {
                found.putOpt(args.getString(i), socialUids.get(args.getString(0) + "/" + args.getString(i)));
            }
            data = found;
            break;
        case "NoticeSend":
            String id = String.valueOf(++lastId);
            notices.put(id, args);
            data = new JSONObject().put("NoticeID", id);
            break;
        case "NoticeRecv":
            JSONArray list = new JSONArray();
            for (Map.Entry<String, JSONArray> n : notices.entrySet()) {
                list.put(new JSONObject().put("NoticeID", n.getKey()).put("Args", n.getValue()));
            }
            data = list;
            break;
        case "NoticeDelete":
            for (int i = 0; i < args.length(); i++) {
                notices.remove(args.getString(i));
            }
            break;
        default:
            break;
        }
        return reply(1, "OK", data);
    }

    private JSONObject checkApp(JSONObject req) throws JSONException {
        String[] app = apps.get(req.optString("AppID"));
        if (app == null) {
            return reply(-101, "AppIDError", null);
        }
        if (!app[1].equals(req.optString("PackageName"))) {
            return reply(-102, "PackageNameError", null);
        }
        if (!app[0].equals(req.optString("AppKey"))) {
            return reply(-106, "AppKeyError", null);
        }
        return null;
    }

    private Account newAccount() {
        Account a = new Account();
        int n = ++lastId;
        a.name = "guest" + n;
        a.password = secret();
        a.token = secret();
        a.npGameUid = String.valueOf(100000 + n);
        a.npUid = String.valueOf(900000 + n);
        accounts.put(a.name, a);
        return a;
    }

    private String secret() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private JSONObject signedIn(Account a) throws JSONException {
        JSONObject data = new JSONObject().put("Account", a.name).put("Password", a.password)
                .put("Token", a.token).put("NPGameUID", a.npGameUid).put("NPUID", a.npUid)
                .put("BindingOpenIDArray", a.bindings);
        return reply(1, "OK", data);
    }

    private static JSONObject reply(int code, String message, Object data) throws JSONException {
        return new JSONObject().put("Code", code).put("Message", message).putOpt("Data", data);
    }
}
