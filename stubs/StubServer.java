/*
 * Stand-in for the servers the file manager talks to (update check, usage reports, sign-in,
 * app info, web disk, downloads). JDK only; run it with
 *     java stubs/StubServer.java <port> <data dir>
 * and point the app at it with the system property dsm.server=http://127.0.0.1:<port>
 * (util/account/NotepadServerConstants). The sign-in part is a plain stand-in; the other parts
 * compute their replies from the request and from what they keep in the data dir.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StubServer {

    static File dataDir;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        dataDir = new File(args.length > 1 ? args[1] : "stub-data");
        dataDir.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Each part registers its paths (the ones NotepadServerConstants builds) below.
        Upgrade.register(server, port);
        Stats.register(server, port);
        // sign-in stand-in: plain HTTP here, HTTPS on the third argument's port (default port + 1)
        HttpServer tls = SignIn.https(args.length > 2 ? Integer.parseInt(args[2]) : port + 1);
        SignIn.register(server, tls);
        tls.start();
        AppInfo.register(server, port);
        Transfers.register(server, port);
        server.start();
        System.out.println("stub server on http://127.0.0.1:" + port + " data " + dataDir);
    }

    static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static void reply(HttpExchange ex, String type, String text) throws IOException {
        reply(ex, 200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * App info (advanced tab, companion apps, web console). The app list is the folder
     * <data dir>/apps, one file per app and version named "<app id>-<version>.<apk|war>".
     * POST /appinfo with {"sequence_id":..,"type":..,"body":{"apps":[{"id":..},..]}} answers
     * {"result":"0000",..,"body":{"apps":[{"id","url","version"}]}} with the newest version of
     * every asked app the list holds; GET /apps/<file> serves the file (with Range).
     */
    static class AppInfo {
        static void register(HttpServer server, int port) {
            server.createContext("/appinfo", ex -> {
                String request = new String(body(ex), StandardCharsets.UTF_8);
                StringBuilder apps = new StringBuilder();
                java.util.regex.Matcher m = java.util.regex.Pattern
                        .compile("\"id\"\\s*:\\s*\"([^\"]+)\"").matcher(request);
                while (m.find()) {
                    String id = m.group(1);
                    String best = null;
                    String bestFile = null;
                    File[] files = new File(dataDir, "apps").listFiles();
                    for (File f : files == null ? new File[0] : files) {
                        String name = f.getName();
                        int dash = name.lastIndexOf('-');
                        int dot = name.lastIndexOf('.');
                        if (dash > 0 && dot > dash && name.substring(0, dash).equals(id)) {
                            String version = name.substring(dash + 1, dot);
                            if (best == null || compareVersions(version, best) > 0) {
                                best = version;
                                bestFile = name;
                            }
                        }
                    }
                    if (best != null) {
                        apps.append(apps.length() == 0 ? "" : ",").append("{\"id\":\"").append(id)
                                .append("\",\"url\":\"http://127.0.0.1:").append(port).append("/apps/")
                                .append(bestFile).append("\",\"version\":\"").append(best).append("\"}");
                    }
                }
                reply(ex, "application/json", "{\"result\":\"0000\",\"sequence_id\":\""
                        + field(request, "sequence_id") + "\",\"type\":\"" + field(request, "type")
                        + "\",\"body\":{\"apps\":[" + apps + "]}}");
            });
            server.createContext("/apps/", ex -> {
                File f = new File(new File(dataDir, "apps"),
                        new File(ex.getRequestURI().getPath()).getName());
                if (!f.isFile()) {
                    reply(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                byte[] data = java.nio.file.Files.readAllBytes(f.toPath());
                String range = ex.getRequestHeaders().getFirst("Range");
                java.util.regex.Matcher r = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)")
                        .matcher(range == null ? "" : range);
                if (r.matches() && Integer.parseInt(r.group(1)) < data.length) {
                    int from = Integer.parseInt(r.group(1));
                    int to = r.group(2).isEmpty() ? data.length - 1
                            : Math.min(Integer.parseInt(r.group(2)), data.length - 1);
                    ex.getResponseHeaders().set("Content-Range",
                            "bytes " + from + "-" + to + "/" + data.length);
                    reply(ex, 206, "application/octet-stream",
                            java.util.Arrays.copyOfRange(data, from, to + 1));
                } else {
                    reply(ex, 200, "application/octet-stream", data);
                }
            });
        }

        static String field(String json, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
            return m.find() ? m.group(1) : "";
        }

        /** "x.y.z" versions, part by part as numbers. */
        static int compareVersions(String a, String b) {
            String[] x = a.split("\\.");
            String[] y = b.split("\\.");
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0,
                        i < y.length ? Integer.parseInt(y[i]) : 0);
                if (d != 0) {
                    return d;
                }
            }
            return 0;
        }
    }

    /**
     * Downloads and web-disk uploads (download and upload managers).
     * GET /download/<path> serves <data dir>/<path> (Content-Length, and Range with 206).
     * POST /website/IUpload with a pcUploadFileRequest opens an upload task for the listed files:
     * each file will be kept as <data dir>/disk/<parentCatalogID>/<contentName>, where a catalog
     * id is the folder's path below <data dir>/disk and a content id the file's path there. The
     * reply gives the task id, the URL to send the files to (/website/upload) and one content id
     * per file, in request order. POST /website/upload takes one file's bytes with the headers
     * UploadtaskID and Content-Type "...; name=<url-encoded name>", stores it and answers
     * <resultCode>0</resultCode>. Other IUpload requests go to the handler put in IUPLOAD under
     * their root element name.
     */
    static class Transfers {
        interface Responder {
            void answer(HttpExchange ex, String body) throws IOException;
        }

        static final java.util.Map<String, Responder> IUPLOAD = new java.util.concurrent.ConcurrentHashMap<>();

        /** task id -> (file name -> content id) */
        static final java.util.Map<String, java.util.Map<String, String>> TASKS =
                new java.util.concurrent.ConcurrentHashMap<>();

        static int lastTask;

        static void register(HttpServer server, int port) {
            server.createContext("/download/", ex -> {
                String path = java.net.URLDecoder.decode(
                        ex.getRequestURI().getRawPath().substring("/download/".length()), "UTF-8");
                File f = inside(dataDir, path);
                if (f == null || !f.isFile()) {
                    reply(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                byte[] data = java.nio.file.Files.readAllBytes(f.toPath());
                java.util.regex.Matcher r = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)")
                        .matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
                if (r.matches() && Long.parseLong(r.group(1)) < data.length) {
                    int from = Integer.parseInt(r.group(1));
                    int to = r.group(2).isEmpty() ? data.length - 1
                            : (int) Math.min(Long.parseLong(r.group(2)), data.length - 1);
                    ex.getResponseHeaders().set("Content-Range",
                            "bytes " + from + "-" + to + "/" + data.length);
                    reply(ex, 206, "application/octet-stream",
                            java.util.Arrays.copyOfRange(data, from, to + 1));
                } else {
                    reply(ex, 200, "application/octet-stream", data);
                }
            });
            server.createContext("/website/IUpload", ex -> {
                String body = new String(body(ex), StandardCharsets.UTF_8);
                java.util.regex.Matcher root = java.util.regex.Pattern.compile("<([A-Za-z][\\w]*)[\\s>/]")
                        .matcher(body.replaceFirst("^\\s*<\\?xml[^>]*\\?>", ""));
                String name = root.find() ? root.group(1) : "";
                if (!name.equals("pcUploadFileRequest")) {
                    Responder other = IUPLOAD.get(name);
                    if (other != null) {
                        other.answer(ex, body);
                    } else {
                        reply(ex, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result resultCode=\"1\"/>");
                    }
                    return;
                }
                String parent = tag(body, "parentCatalogID");
                File folder = "root".equals(parent) || parent.isEmpty()
                        ? new File(dataDir, "disk") : inside(new File(dataDir, "disk"), parent);
                if (folder == null) {
                    reply(ex, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result resultCode=\"1\"/>");
                    return;
                }
                String taskId;
                synchronized (Transfers.class) {
                    taskId = String.valueOf(++lastTask);
                }
                java.util.Map<String, String> files = new java.util.LinkedHashMap<>();
                StringBuilder contents = new StringBuilder();
                java.util.regex.Matcher m = java.util.regex.Pattern
                        .compile("<contentName>(.*?)</contentName>").matcher(body);
                while (m.find()) {
                    String file = new File(java.net.URLDecoder.decode(m.group(1), "UTF-8")).getName();
                    String id = folder.equals(new File(dataDir, "disk")) ? file : parent + "/" + file;
                    files.put(file, id);
                    contents.append("<newContent><contentID>").append(escape(id))
                            .append("</contentID></newContent>");
                }
                TASKS.put(taskId, files);
                reply(ex, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><uploadResult>"
                        + "<result resultCode=\"0\"/><uploadTaskID>" + taskId + "</uploadTaskID>"
                        + "<redirectionUrl>http://127.0.0.1:" + port + "/website/upload</redirectionUrl>"
                        + contents + "</uploadResult>");
            });
            server.createContext("/website/upload", ex -> {
                byte[] data = body(ex);
                java.util.Map<String, String> files = TASKS.get(
                        String.valueOf(ex.getRequestHeaders().getFirst("UploadtaskID")));
                java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=([^;]*)")
                        .matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
                String id = files != null && n.find()
                        ? files.get(java.net.URLDecoder.decode(n.group(1).trim(), "UTF-8")) : null;
                File target = id == null ? null : inside(new File(dataDir, "disk"), id);
                if (target == null) {
                    reply(ex, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><resultCode>1</resultCode></result>");
                    return;
                }
                target.getParentFile().mkdirs();
                java.nio.file.Files.write(target.toPath(), data);
                reply(ex, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><resultCode>0</resultCode></result>");
            });
        }

        /** The file at the relative path below dir, or null when the path leaves dir. */
        static File inside(File dir, String path) throws IOException {
            File f = new File(dir, path).getCanonicalFile();
            return f.toPath().startsWith(dir.getCanonicalFile().toPath()) ? f : null;
        }

        static String tag(String xml, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
            return m.find() ? m.group(1).trim() : "";
        }

        static String escape(String text) {
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
    }

    /**
     * Update check (UPGRADE_TSS_URL = /upgrade). The versions on offer are the folders
     * <data dir>/update/<version>/ holding AicoFileManager.apk (a file "forced" beside it makes the
     * update forced). POST /upgrade with the client's <rule name="Version">x</rule> answers status 0
     * and the newest version's component when x is older than it, status 1 when x is the newest
     * (or nothing is on offer), status 2 when the request names no version.
     * GET /update/<version>/AicoFileManager.apk serves the apk.
     */
    static class Upgrade {
        static void register(HttpServer server, int port) {
            server.createContext("/upgrade", ex -> {
                String request = new String(body(ex), StandardCharsets.UTF_8);
                java.util.regex.Matcher m = java.util.regex.Pattern
                        .compile("<rule name=\"Version\">([^<]*)</rule>").matcher(request);
                String newest = null;
                File[] dirs = new File(dataDir, "update").listFiles();
                for (File d : dirs == null ? new File[0] : dirs) {
                    if (new File(d, "AicoFileManager.apk").isFile()
                            && (newest == null || AppInfo.compareVersions(d.getName(), newest) > 0)) {
                        newest = d.getName();
                    }
                }
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
                if (!m.find() || !m.group(1).matches("[0-9.]+")) {
                    xml.append("<status>2</status>");
                } else if (newest == null || AppInfo.compareVersions(m.group(1), newest) >= 0) {
                    xml.append("<status>1</status>");
                } else {
                    File apk = new File(new File(new File(dataDir, "update"), newest), "AicoFileManager.apk");
                    String size = (apk.length() + 1023) / 1024 + "KB";
                    String time = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(apk.lastModified()));
                    xml.append("<status>0</status><component><name>AicoFileManager</name><version>").append(newest)
                            .append("</version><versionID>").append(newest.replace(".", ""))
                            .append("</versionID><description>[ch]版本 ").append(newest).append("[/ch][en]Version ")
                            .append(newest).append("[/en][size]").append(size).append("[/size][time]").append(time)
                            .append("[/time]</description><url>http://127.0.0.1:").append(port).append("/update/")
                            .append(newest).append("/</url><forcedUpdate>")
                            .append(new File(apk.getParentFile(), "forced").exists() ? "1" : "0")
                            .append("</forcedUpdate></component>");
                }
                reply(ex, "text/xml", xml.append("</root>").toString());
            });
            server.createContext("/update/", ex -> {
                String[] parts = ex.getRequestURI().getPath().split("/");
                File f = parts.length == 4 ? new File(new File(new File(dataDir, "update"),
                        new File(parts[2]).getName()), new File(parts[3]).getName()) : null;
                if (f == null || !f.isFile()) {
                    reply(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                reply(ex, 200, "application/vnd.android.package-archive", java.nio.file.Files.readAllBytes(f.toPath()));
            });
        }
    }

    /**
     * Usage reports (NPMonitor): POST /OperationManageFlat/InfoUpload/{Install|Startup|Shutdown}
     * with a JSON object; each report is appended as one line to <data dir>/stats/<Type>.log.
     * Anything but a JSON object is refused with 400.
     */
    static class Stats {
        static void register(HttpServer server, int port) {
            server.createContext("/OperationManageFlat/InfoUpload/", ex -> {
                String type = new File(ex.getRequestURI().getPath()).getName();
                String report = new String(body(ex), StandardCharsets.UTF_8).trim();
                if (!type.matches("Install|Startup|Shutdown") || !report.startsWith("{") || !report.endsWith("}")) {
                    reply(ex, 400, "text/plain", new byte[0]);
                    return;
                }
                File dir = new File(dataDir, "stats");
                dir.mkdirs();
                java.nio.file.Files.write(new File(dir, type + ".log").toPath(),
                        (report.replace("\n", " ") + "\n").getBytes(StandardCharsets.UTF_8),
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
                reply(ex, "application/json", "{\"result\":\"0\"}");
            });
        }
    }

    /**
     * STAND-IN for the sign-in service (account server, message server, web disk login): not the
     * real service, just enough for the app's account screens to run. Served over plain HTTP and
     * over HTTPS (the helpers that speak HTTPS reach it there; its certificate is
     * <data dir>/stub-tls.p12, password "changeit", made with keytool on first start).
     * Accounts are files <data dir>/accounts/<number>.properties (password = the MD5 hex digest
     * the client sends, userID); an SMS code sent to a number is written to
     * <data dir>/accounts/<number>.sms (that file is "the phone"). Numbers are kept without "+",
     * "00" and the "86" country prefix. Result codes: 0 / 00000000 ok, 70002001 no such user,
     * 70002002 account exists, 70002003 wrong password, 70002039 wrong SMS code, 21000022 unknown
     * session; web disk login 200 ok, 203002000 wrong password, 203002001 no such user.
     */
    static class SignIn {
        static File accounts() {
            File d = new File(dataDir, "accounts");
            d.mkdirs();
            return d;
        }

        static String number(String account) {
            String n = account == null ? "" : account.trim().replace("+", "");
            if (n.startsWith("00")) {
                n = n.substring(2);
            }
            return n.startsWith("86") && n.length() > 11 ? n.substring(2) : n;
        }

        static String tag(String xml, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
            return m.find() ? m.group(1).trim() : null;
        }

        static java.util.Properties load(String number) throws IOException {
            File f = new File(accounts(), new File(number).getName() + ".properties");
            if (!f.isFile()) {
                return null;
            }
            java.util.Properties p = new java.util.Properties();
            try (InputStream in = new java.io.FileInputStream(f)) {
                p.load(in);
            }
            return p;
        }

        static void save(String number, java.util.Properties p) throws IOException {
            try (OutputStream out = new java.io.FileOutputStream(new File(accounts(), new File(number).getName() + ".properties"))) {
                p.store(out, null);
            }
        }

        static String sendSms(String number) throws IOException {
            String code = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
            java.nio.file.Files.write(new File(accounts(), new File(number).getName() + ".sms").toPath(),
                    code.getBytes(StandardCharsets.UTF_8));
            return code;
        }

        static boolean smsMatches(String number, String code) throws IOException {
            File f = new File(accounts(), new File(number).getName() + ".sms");
            return code != null && f.isFile()
                    && new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).equals(code.trim());
        }

        static String rsp(String root, String code, String children) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + "><result resultCode=\"" + code
                    + "\"/><version>01.01</version>" + children + "</" + root + ">";
        }

        static void register(HttpServer... servers) {
            for (HttpServer server : servers) {
                server.createContext("/AccountServer/IUserInfoMng/checkAccount", ex -> {
                    String n = number(tag(new String(body(ex), StandardCharsets.UTF_8), "userAccount"));
                    reply(ex, "text/xml", rsp("CheckAccountRsp", "0",
                            "<existCloudAccount>" + (load(n) != null ? "1" : "0") + "</existCloudAccount>"));
                });
                server.createContext("/AccountServer/IUserInfoMng/getSMSAuthCode", ex -> {
                    String n = number(tag(new String(body(ex), StandardCharsets.UTF_8), "userAccount"));
                    sendSms(n);
                    reply(ex, "text/xml", rsp("SMSAuthCodeRsp", "0", "<userID>86" + n + "</userID>"));
                });
                server.createContext("/AccountServer/IUserInfoMng/register", ex -> {
                    String req = new String(body(ex), StandardCharsets.UTF_8);
                    String n = number(tag(req, "userAccount"));
                    String code = load(n) != null ? "70002002" : !smsMatches(n, tag(req, "authCode")) ? "70002039" : "0";
                    if ("0".equals(code)) {
                        java.util.Properties p = new java.util.Properties();
                        p.setProperty("password", tag(req, "password"));
                        p.setProperty("userID", "86" + n);
                        save(n, p);
                    }
                    reply(ex, "text/xml", rsp("RegisterCloudAccountRsp", code, "<userID>86" + n + "</userID>"));
                });
                server.createContext("/AccountServer/IUserInfoMng/userLoginAuth", ex -> {
                    String req = new String(body(ex), StandardCharsets.UTF_8);
                    java.util.Properties p = load(number(tag(req, "userAccount")));
                    String code = p == null ? "70002001"
                            : !p.getProperty("password").equals(tag(req, "password")) ? "70002003" : "0";
                    String token = Long.toHexString(new java.security.SecureRandom().nextLong());
                    if ("0".equals(code)) {
                        p.setProperty("serviceToken", token);
                        save(number(tag(req, "userAccount")), p);
                    }
                    reply(ex, "text/xml", rsp("UserLoginAuthRsp", code, "0".equals(code)
                            ? "<userID>" + p.getProperty("userID") + "</userID><serviceToken>" + token + "</serviceToken>" : ""));
                });
                // message server (JSON)
                server.createContext("/DSMMessage/getSMSAuthCode.action", ex -> {
                    String n = number(AppInfo.field(new String(body(ex), StandardCharsets.UTF_8), "userAccount"));
                    java.util.Properties p = load(n);
                    if (p != null) {
                        sendSms(n);
                    }
                    reply(ex, "application/json", p == null ? "{\"returnCode\":\"70002001\",\"msg\":\"no such user\"}"
                            : "{\"returnCode\":\"00000000\",\"msg\":\"sent\",\"dsmId\":\"" + p.getProperty("userID") + "\"}");
                });
                server.createContext("/AccountServer/IUserPwdMng/resetPassword", ex -> {
                    String req = new String(body(ex), StandardCharsets.UTF_8);
                    String n = number(AppInfo.field(req, "userAccount"));
                    java.util.Properties p = load(n);
                    String code = p == null ? "70002001" : !smsMatches(n, AppInfo.field(req, "smsAuthCode")) ? "70002039" : "00000000";
                    if ("00000000".equals(code)) {
                        p.setProperty("password", AppInfo.field(req, "newPassword"));
                        save(n, p);
                    }
                    reply(ex, "application/json", "{\"returnCode\":\"" + code + "\",\"msg\":\"\"}");
                });
                server.createContext("/DSMMessage/serviceTokenAuth.action", ex -> {
                    String token = AppInfo.field(new String(body(ex), StandardCharsets.UTF_8), "serviceToken");
                    boolean known = false;
                    File[] files = accounts().listFiles((d, name) -> name.endsWith(".properties"));
                    for (File f : files == null ? new File[0] : files) {
                        java.util.Properties p = load(f.getName().replace(".properties", ""));
                        known |= !token.isEmpty() && token.equals(p.getProperty("serviceToken"));
                    }
                    reply(ex, "application/json", "{\"returnCode\":\"" + (known ? "00000000" : "21000022") + "\",\"msg\":\"\"}");
                });
                // web disk login: the reply is AES/ECB/PKCS5 under secinfo (zero-padded to 16 bytes), as hex
                server.createContext("/website/login", ex -> {
                    String req = new String(body(ex), StandardCharsets.UTF_8);
                    String secinfo = tag(req, "secinfo") == null ? "" : tag(req, "secinfo");
                    java.util.Properties p = load(number(tag(req, "user")));
                    int code = p == null ? 203002001 : !p.getProperty("password").equals(secinfo) ? 203002000 : 200;
                    String token = code == 200 ? Long.toHexString(new java.security.SecureRandom().nextLong()) : "";
                    if (code == 200) {
                        File tokens = new File(dataDir, "tokens");
                        tokens.mkdirs();
                        java.nio.file.Files.write(new File(tokens, token).toPath(), p.getProperty("userID").getBytes(StandardCharsets.UTF_8));
                    }
                    String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><returnCode>" + code + "</returnCode><desc></desc><loginid>"
                            + (p == null ? "" : p.getProperty("userID")) + "</loginid><token>" + token + "</token><expiretime>3600</expiretime></root>";
                    try {
                        byte[] key = java.util.Arrays.copyOf(secinfo.getBytes(StandardCharsets.UTF_8), 16);
                        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                        c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"));
                        StringBuilder hex = new StringBuilder();
                        for (byte b : c.doFinal(xml.getBytes(StandardCharsets.UTF_8))) {
                            hex.append(String.format("%02X", b));
                        }
                        reply(ex, "text/plain", hex.toString());
                    } catch (java.security.GeneralSecurityException e) {
                        reply(ex, 500, "text/plain", new byte[0]);
                    }
                });
            }
        }

        /** HTTPS server on the given port with the stand-in's self-made certificate for 127.0.0.1. */
        static HttpServer https(int port) throws Exception {
            File ks = new File(dataDir, "stub-tls.p12");
            if (!ks.isFile()) {
                Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                        "-keystore", ks.getPath(), "-storepass", "changeit").inheritIO().start();
                p.waitFor();
            }
            java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(ks)) {
                store.load(in, "changeit".toCharArray());
            }
            javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            kmf.init(store, "changeit".toCharArray());
            javax.net.ssl.SSLContext ssl = javax.net.ssl.SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            com.sun.net.httpserver.HttpsServer server = com.sun.net.httpserver.HttpsServer
                    .create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(ssl));
            return server;
        }
    }
}
