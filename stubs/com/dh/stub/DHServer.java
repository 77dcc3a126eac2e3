/*
 * Stand-in for the DH servers (the maker's, not to be had here): one small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver) on a free port. It keeps every request it receives
 * and answers each path from its routes; each part of the SDK that calls a server adds its
 * routes in start(). The log route keeps the JSON arrays posted to it.
 * startHttps() serves the same routes over HTTPS with a self-signed certificate for 127.0.0.1
 * (made once by the JDK's keytool); the client trusts it when the example or a test hands
 * sslContext().getSocketFactory() to HttpsURLConnection.setDefaultSSLSocketFactory.
 * The anti-addiction heartbeat route (acptapi) keeps each ttl and answers
 * {"data": heartbeatData}, the data the test or the example set (an action, a dev_uuid, an account_id).
 * The sign-in routes (/signin/account, /signin/token) are SigninRoutes, kept in the field signin.
 * UnionServer adds the union sign-in routes (channel users, guests, linking) on the same accounts.
 * The example and the tests start it and point the SDK at it with
 * DHMetaDataUtils.putString(ctx, DHUrl.SERVER_URL, server.url()).
 */
package com.dh.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class DHServer {

    /** One received request. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> headers = new LinkedHashMap<>();
        /** query and form parameters */
        public Map<String, String> params = new LinkedHashMap<>();
        public byte[] body;

        public String bodyText() {
            try {
                return new String(body, "UTF-8");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** An answer: status, body and extra headers. */
    public static class Response {
        public int status;
        public byte[] body;
        public Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String body) {
            this.status = status;
            this.body = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public interface Route {
        Response answer(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Request> received = new CopyOnWriteArrayList<>();
    /** what the log server received: each posted JSON object */
    public final List<org.json.JSONObject> logs = new CopyOnWriteArrayList<>();
    /** the data the heartbeat route answers with */
    public volatile String heartbeatData = "{}";
    /** the sign-in server's accounts and tokens */
    public final SigninRoutes signin = new SigninRoutes();
    private static SSLContext ssl;

    private DHServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::serve);
    }

    public static DHServer start() throws IOException {
        return start(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
    }

    public static DHServer startHttps() throws Exception {
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        return start(https);
    }

    /** holds the self-signed key and certificate for 127.0.0.1, and trusts that certificate */
    public static synchronized SSLContext sslContext() throws Exception {
        if (ssl == null) {
            File file = File.createTempFile("dhserver", ".p12");
            file.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", "dhserver", "-alias", "dh",
                    "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2")
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(file)) {
                store.load(in, "dhserver".toCharArray());
            }
            file.delete();
            KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keys.init(store, "dhserver".toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            trust.init(store);
            ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        }
        return ssl;
    }

    private static DHServer start(HttpServer server) {
        DHServer s = new DHServer(server);
        s.route("/log/upload", request -> {
            JSONArray array = new JSONArray(request.bodyText());
            for (int i = 0; i < array.length(); i++) {
                s.logs.add(array.getJSONObject(i));
            }
            return new Response(200, "{\"result\":1}");
        });
        s.route("/heartbeat/acptapi", request -> new Response(200, "{\"data\":" + s.heartbeatData + "}"));
        s.signin.install(s);
        new UnionServer(s);
        s.server.start();
        return s;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + port() + "/";
    }

    /** the requests received on a path, oldest first */
    public List<Request> received(String path) {
        List<Request> list = new ArrayList<>();
        for (Request r : received) {
            if (r.path.equals(path)) {
                list.add(r);
            }
        }
        return list;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        request.body = readAll(exchange.getRequestBody());
        parseParams(exchange.getRequestURI().getRawQuery(), request.params);
        String type = request.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseParams(request.bodyText(), request.params);
        }
        received.add(request);
        Response response;
        Route route = routes.get(request.path);
        try {
            response = route == null ? new Response(404, "no such path") : route.answer(request);
        } catch (Exception e) {
            response = new Response(500, e.toString());
        }
        for (Map.Entry<String, String> h : response.headers.entrySet()) {
            exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(response.body);
        os.close();
    }

    private static void parseParams(String raw, Map<String, String> out) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        return bos.toByteArray();
    }
}
