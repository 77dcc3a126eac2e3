/*
 * Stand-in for the module update server of com.galtenor.assetsonly (the maker's, not to be had
 * here), installed on a DHServer. It holds module jars, each with a version, zipped as the
 * SDK unzips them. chksdkupdate.php answers <info tp flag source vcode vsize vmd5> for each held
 * module newer than the version the query names (mainver, compver, mustver, uiver); the zips are
 * served at /lebian/<type>.zip, honouring "Range: bytes=N-"; getbk.php answers the backup
 * domains <dlist sn ln sl> naming this server.
 * A run points the SDK at it with GlobalSettings.SELECTED_AREA = 2 and the stored sDomain
 * (PreferencesHelper "lebian_module_base": sDomain = domain(), last_time = now).
 */
package com.dh.stub;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateServer {

    /** module type as the SDK names it -> version parameter of chksdkupdate.php */
    private static final String[][] VERSION_PARAMS = {
            {"main", "mainver"}, {"vm", "compver"}, {"must", "mustver"}, {"ui", "uiver"}};

    /** One held module: its zip and the md5 announced for it. */
    public static class Module {
        public int version;
        public byte[] zip;
        public String md5;
    }

    public final DHServer server;
    public final Map<String, Module> modules = new ConcurrentHashMap<>();

    public UpdateServer(DHServer server) {
        this.server = server;
        server.route("/chksdkupdate.php", this::query);
        server.route("/getbk.php", request -> new DHServer.Response(200,
                "<dlist sn=\"" + domain() + "\" ln=\"" + domain() + "\" sl=\"0\"/>"));
    }

    /** host:port/ of this server, as sDomain holds it */
    public String domain() {
        return "127.0.0.1:" + server.port() + "/";
    }

    /** holds a module of the given type and version: the jar, zipped under its name */
    public Module hold(String type, int version, String jarName, byte[] jar) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            zos.putNextEntry(new ZipEntry(jarName));
            zos.write(jar);
        }
        Module m = new Module();
        m.version = version;
        m.zip = bos.toByteArray();
        m.md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(m.zip)));
        modules.put(type, m);
        server.route("/lebian/" + type + ".zip", request -> serveZip(m, request.headers.get("range")));
        return m;
    }

    private DHServer.Response query(DHServer.Request request) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><update>");
        for (String[] tp : VERSION_PARAMS) {
            Module m = modules.get(tp[0]);
            String asked = request.params.get(tp[1]);
            if (m != null && asked != null && m.version > Integer.parseInt(asked)) {
                xml.append("<info tp=\"").append(tp[0]).append("\" flag=\"0\" source=\"http://")
                        .append(request.headers.get("host")).append("/lebian/").append(tp[0])
                        .append(".zip\" vcode=\"").append(m.version).append("\" vsize=\"")
                        .append(m.zip.length).append("\" vmd5=\"").append(m.md5).append("\"/>");
            }
        }
        return new DHServer.Response(200, xml.append("</update>").toString());
    }

    private static DHServer.Response serveZip(Module m, String range) {
        if (range == null || !range.startsWith("bytes=")) {
            DHServer.Response r = new DHServer.Response(200, "");
            r.body = m.zip;
            return r;
        }
        int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        if (from >= m.zip.length) {
            return new DHServer.Response(416, "");
        }
        DHServer.Response r = new DHServer.Response(206, "");
        r.body = Arrays.copyOfRange(m.zip, from, m.zip.length);
        r.headers.put("Content-Range", "bytes " + from + "-" + (m.zip.length - 1) + "/" + m.zip.length);
        return r;
    }
}
