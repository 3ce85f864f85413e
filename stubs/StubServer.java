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
        WebDisk.register(server, port);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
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

    /** Answers with the file, or with the part a "Range: bytes=from-[to]" header asks for. */
    static void replyRange(HttpExchange ex, byte[] data) throws IOException {
        // Only one "bytes=from-" or "bytes=from-to" range is honoured. A suffix range such as
        // bytes=-500, a list of ranges, or a start at or past the end gets the whole file with 200
        // in this stub. An HTTP server following RFC 7233 would instead send the last bytes, a
        // multipart reply, or 416.
        java.util.regex.Matcher r = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)")
                .matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (r.matches() && Long.parseLong(r.group(1)) < data.length) {
            int from = Integer.parseInt(r.group(1));
            int to = r.group(2).isEmpty() ? data.length - 1
                    : (int) Math.min(Long.parseLong(r.group(2)), data.length - 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            reply(ex, 206, "application/octet-stream", java.util.Arrays.copyOfRange(data, from, to + 1));
        } else {
            reply(ex, 200, "application/octet-stream", data);
        }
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
                replyRange(ex, java.nio.file.Files.readAllBytes(f.toPath()));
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
                replyRange(ex, java.nio.file.Files.readAllBytes(f.toPath()));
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

    /**
     * Web disk (ICatalog, IContent, IRest, share, friend list, and the downloadRequest of IUpload).
     * The disk is the folder <data dir>/disk: a catalog id is a folder's path below it ("root" is
     * the folder itself), a content id a file's path there, as Transfers' upload uses. The first
     * start makes the root folders the client expects. Each request is the client's XML; the
     * reply is <result resultCode="..">..</result> with the elements the client parses, and the
     * code also as a <resultCode> child. Codes: 0 ok, 204009405 name taken, 204009424 no space
     * (the quota is <data dir>/disk-quota in MB, 1024 when absent), 1 anything else that fails.
     * Descriptions and open flags are kept in <data dir>/disk-meta.properties, shares in
     * <data dir>/shares.txt (one "donor donee id" a line, numbers without "+", "00", "86").
     * Times go out as yyyyMMddHHmmss (UTC), sizes in bytes; file names URL-encoded as UTF-8.
     * GET /website/friends?uid=..&viewerID=.. lists the other accounts of the sign-in stand-in
     * (gzip XML GetDSMFriendsListRsp).
     */
    static class WebDisk {
        static final String[] ROOT = { "我的文件夹", "我的通讯录", "我的短信", "我收到的共享文件", "我共享的文件" };
        static final String[] MY_FOLDER = { "我的照片", "我的视频", "我的录音", "我的软件", "我的壁纸", "我的音乐",
                "我的图书", "我的文档", "我的文件" };
        static int port;

        static File disk() {
            return new File(dataDir, "disk");
        }

        static void register(HttpServer server, int serverPort) {
            port = serverPort;
            for (String name : ROOT) {
                new File(disk(), name).mkdirs();
            }
            for (String name : MY_FOLDER) {
                new File(new File(disk(), ROOT[0]), name).mkdirs();
            }
            server.createContext("/website/ICatalog", ex -> answer(ex));
            server.createContext("/website/IContent", ex -> answer(ex));
            server.createContext("/website/IRest", ex -> answer(ex));
            server.createContext("/website/share", ex -> answer(ex));
            Transfers.IUPLOAD.put("downloadRequest", (ex, body) -> reply(ex, "text/xml", handle("downloadRequest", body)));
            server.createContext("/website/friends", ex -> friends(ex));
        }

        static void answer(HttpExchange ex) throws IOException {
            String body = new String(body(ex), StandardCharsets.UTF_8);
            java.util.regex.Matcher root = java.util.regex.Pattern.compile("<([A-Za-z][\\w]*)[\\s>/]")
                    .matcher(body.replaceFirst("^\\s*<\\?xml[^>]*\\?>", ""));
            reply(ex, "text/xml", handle(root.find() ? root.group(1) : "", body));
        }

        static synchronized String handle(String request, String body) throws IOException {
            try {
                switch (request) {
                case "getDisk":
                    return getDisk(text(body, "catalogID"), "1".equals(text(body, "filterType")), text(body, "contentSortType"));
                case "creatCatalog": {
                    File parent = catalog(text(body, "parentcatalogID"));
                    String name = text(body, "newcatalogName");
                    File f = parent == null || !validName(name) ? null : new File(parent, name);
                    if (f == null) {
                        return result("1", "");
                    }
                    if (f.exists()) {
                        return result("204009405", "");
                    }
                    return result(f.mkdir() ? "0" : "1", "<catalogID>" + esc(id(f)) + "</catalogID>");
                }
                case "updateCatalogInfo":
                    return rename(catalog(text(body, "catalogID")), text(body, "catalogName"));
                case "updateContentInfo": {
                    File f = content(text(body, "contentID"));
                    String code = rename(f, text(body, "contentName"));
                    if (code.contains("\"0\"")) {
                        java.util.Properties meta = meta();
                        meta.setProperty("desc." + id(new File(f.getParentFile(), text(body, "contentName"))), text(body, "Desc"));
                        saveMeta(meta);
                    }
                    return code;
                }
                case "copyContentCatalog":
                case "moveContentCatalog":
                    return copyOrMove(request.startsWith("move"), ids(body, "contentInfoList", "ID"),
                            ids(body, "catalogInfoList", "ID"), catalog(text(body, "newCatalogID")));
                case "delCatalogContent": {
                    java.util.List<String> all = ids(body, "catalogIDs", "ID");
                    all.addAll(ids(body, "contentIDs", "ID"));
                    for (String id : all) {
                        File f = Transfers.inside(disk(), id);
                        if (f == null || f.equals(disk().getCanonicalFile()) || !f.exists()) {
                            return result("1", "");
                        }
                        delete(f);
                    }
                    return result("0", "");
                }
                case "getDiskInfo": {
                    long total = quota();
                    return result("0", "<diskInfo><freeDiskSize>" + Math.max(0, total - used()) / (1024 * 1024)
                            + "</freeDiskSize><diskSize>" + total / (1024 * 1024) + "</diskSize></diskInfo>");
                }
                case "getCtnOutAccessInfo": {
                    StringBuilder out = new StringBuilder();
                    for (String id : ids(body, "contentIDs", "ID")) {
                        File f = content(id);
                        if (f == null) {
                            return result("1", "");
                        }
                        out.append("<contentOutAccInfo><contentID>").append(esc(id)).append("</contentID><contentName>")
                                .append(enc(f.getName())).append("</contentName><presentURL>").append(esc(url(f)))
                                .append("</presentURL></contentOutAccInfo>");
                    }
                    return result("0", out.toString());
                }
                case "setCtnCtlgOpen": {
                    java.util.Properties meta = meta();
                    for (String id : ids(body, "ctnIDs", "id")) {
                        if (content(id) == null) {
                            return result("1", "");
                        }
                        meta.setProperty("open." + id, text(body, "openType"));
                    }
                    saveMeta(meta);
                    return result("0", "");
                }
                case "downloadRequest": {
                    File f = content(text(body, "contentID"));
                    return f == null ? result("1", "") : result("0", "<String>" + esc(url(f)) + "</String>");
                }
                case "addContentCatalogShare": {
                    String donor = number(text(body, "donatorMSISDN"));
                    java.util.List<String> items = ids(body, "contentIDList", "contentID");
                    items.addAll(ids(body, "catalogIDList", "catalogID"));
                    java.util.List<String> lines = shares();
                    for (String id : items) {
                        if (Transfers.inside(disk(), id) == null || !Transfers.inside(disk(), id).exists()) {
                            return result("1", "");
                        }
                        for (String donee : ids(body, "shareRightList", "doneeMSISDN")) {
                            String line = donor + " " + number(donee) + " " + id;
                            if (!lines.contains(line)) {
                                lines.add(line);
                            }
                        }
                    }
                    java.nio.file.Files.write(new File(dataDir, "shares.txt").toPath(), lines, StandardCharsets.UTF_8);
                    return result("0", "");
                }
                case "cancelShare": {
                    String donor = number(text(body, "account"));
                    java.util.List<String> items = ids(body, "contentIDList", "item");
                    items.addAll(ids(body, "catalogIDList", "item"));
                    java.util.List<String> lines = shares();
                    lines.removeIf(l -> l.startsWith(donor + " ") && items.contains(l.split(" ", 3)[2]));
                    java.nio.file.Files.write(new File(dataDir, "shares.txt").toPath(), lines, StandardCharsets.UTF_8);
                    return result("0", "");
                }
                case "getShareToMeByTime":
                    return shareList(number(text(body, "ownerMSISDN")), true);
                case "getShareToOther":
                    return shareList(number(text(body, "MSISDN")), false);
                default:
                    return result("1", "");
                }
            } catch (Exception e) {
                return result("1", "");
            }
        }

        static String getDisk(String catalogID, boolean foldersOnly, String sort) throws IOException {
            File dir = catalog(catalogID);
            if (dir == null) {
                return result("1", "");
            }
            File[] children = dir.listFiles();
            java.util.List<File> list = new java.util.ArrayList<>(java.util.Arrays.asList(children == null ? new File[0] : children));
            java.util.Comparator<File> order = "1".equals(sort) ? java.util.Comparator.comparingLong(File::lastModified).reversed()
                    : "2".equals(sort) ? java.util.Comparator.comparingLong(File::length) : java.util.Comparator.comparing(File::getName);
            list.sort(order);
            java.util.Properties meta = meta();
            java.util.Set<String> shared = new java.util.HashSet<>();
            for (String line : shares()) {
                shared.add(line.split(" ", 3)[2]);
            }
            StringBuilder catalogs = new StringBuilder();
            StringBuilder contents = new StringBuilder();
            int count = 0;
            for (File f : list) {
                String id = id(f);
                String time = time(f.lastModified());
                if (f.isDirectory()) {
                    catalogs.append("<catalogInfo><catalogID>").append(esc(id)).append("</catalogID><catalogName>")
                            .append(esc(f.getName())).append("</catalogName><catalogType>0</catalogType><createTime>").append(time)
                            .append("</createTime><updateTime>").append(time).append("</updateTime><isShared>")
                            .append(shared.contains(id)).append("</isShared><catalogLevel>").append(id.split("/").length)
                            .append("</catalogLevel><shareDoneeCount>0</shareDoneeCount><ETagOprType>0</ETagOprType><openType>0</openType></catalogInfo>");
                    count++;
                } else if (!foldersOnly) {
                    contents.append("<contentInfo><contentID>").append(esc(id)).append("</contentID><contentName>")
                            .append(enc(f.getName())).append("</contentName><contentSize>").append(f.length())
                            .append("</contentSize><contentDesc>").append(esc(meta.getProperty("desc." + id, "")))
                            .append("</contentDesc><contentType>").append(type(f.getName())).append("</contentType><isShared>")
                            .append(shared.contains(id)).append("</isShared><thumbnailURL></thumbnailURL><updateTime>").append(time)
                            .append("</updateTime><uploadTime>").append(time).append("</uploadTime><contentOrigin>0</contentOrigin>")
                            .append("<safestate>0</safestate><bigthumbnailURL></bigthumbnailURL><presentURL>").append(esc(url(f)))
                            .append("</presentURL><commentCount>0</commentCount><openType>").append(meta.getProperty("open." + id, "0"))
                            .append("</openType></contentInfo>");
                    count++;
                }
            }
            String parent = dir.equals(disk().getCanonicalFile()) ? ""
                    : dir.getParentFile().equals(disk().getCanonicalFile()) ? "root" : id(dir.getParentFile());
            return result("0", "<getDiskResult><parentCatalogID>" + esc(parent) + "</parentCatalogID><nodeCount>" + count
                    + "</nodeCount><catalogList>" + catalogs + "</catalogList><contentList>" + contents
                    + "</contentList></getDiskResult>");
        }

        static String rename(File f, String name) throws IOException {
            if (f == null || f.equals(disk().getCanonicalFile()) || !validName(name)) {
                return result("1", "");
            }
            File to = new File(f.getParentFile(), name);
            if (to.exists() && !to.equals(f)) {
                return result("204009405", "");
            }
            return result(f.renameTo(to) ? "0" : "1", "");
        }

        static String copyOrMove(boolean move, java.util.List<String> contents, java.util.List<String> catalogs, File target)
                throws IOException {
            if (target == null) {
                return result("1", "");
            }
            java.util.List<File> sources = new java.util.ArrayList<>();
            long size = 0;
            for (String id : contents) {
                File f = content(id);
                if (f == null) {
                    return result("1", "");
                }
                sources.add(f);
                size += f.length();
            }
            for (String id : catalogs) {
                File f = catalog(id);
                if (f == null || f.equals(disk().getCanonicalFile()) || target.toPath().startsWith(f.toPath())) {
                    return result("1", "");
                }
                sources.add(f);
                size += sizeOf(f);
            }
            for (File f : sources) {
                if (new File(target, f.getName()).exists()) {
                    return result("204009405", "");
                }
            }
            if (!move && used() + size > quota()) {
                return result("204009424", "");
            }
            for (File f : sources) {
                if (move) {
                    java.nio.file.Files.move(f.toPath(), new File(target, f.getName()).toPath());
                } else {
                    copy(f, new File(target, f.getName()));
                }
            }
            return result("0", "");
        }

        static String shareList(String me, boolean toMe) throws IOException {
            StringBuilder out = new StringBuilder();
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (String line : shares()) {
                String[] s = line.split(" ", 3);
                if (!(toMe ? s[1] : s[0]).equals(me) || !seen.add(s[2])) {
                    continue;
                }
                File f = Transfers.inside(disk(), s[2]);
                if (f == null || !f.exists()) {
                    continue;
                }
                String time = time(f.lastModified());
                if (f.isDirectory()) {
                    out.append("<catalogInfo><catalogID>").append(esc(s[2])).append("</catalogID><catalogName>")
                            .append(esc(f.getName())).append("</catalogName><updateTime>").append(time)
                            .append("</updateTime><owner>86").append(s[0]).append("</owner></catalogInfo>");
                } else {
                    out.append("<contentInfo><contentID>").append(esc(s[2])).append("</contentID><contentName>")
                            .append(enc(f.getName())).append("</contentName><contentSize>").append(f.length())
                            .append("</contentSize><updateTime>").append(time).append("</updateTime><thumbnailURL></thumbnailURL><owner>86")
                            .append(s[0]).append("</owner></contentInfo>");
                }
            }
            return result("0", out.toString());
        }

        static void friends(HttpExchange ex) throws IOException {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("uid=([^&]*)").matcher(String.valueOf(ex.getRequestURI().getQuery()));
            String uid = m.find() ? m.group(1) : "";
            StringBuilder items = new StringBuilder();
            File[] files = SignIn.accounts().listFiles((d, name) -> name.endsWith(".properties"));
            java.util.Arrays.sort(files == null ? new File[0] : files);
            for (File f : files == null ? new File[0] : files) {
                String number = f.getName().replace(".properties", "");
                java.util.Properties p = SignIn.load(number);
                String userID = p.getProperty("userID", "86" + number);
                if (userID.equals(uid) || number.equals(SignIn.number(uid))) {
                    continue;
                }
                items.append("<item><uid>").append(esc(userID)).append("</uid><logo></logo><name>")
                        .append(esc(p.getProperty("name", number))).append("</name><status>1</status><nickname>")
                        .append(esc(p.getProperty("name", number))).append("</nickname><grade>0</grade><signature></signature>")
                        .append("<attentionFlag>0</attentionFlag><friendFlag>1</friendFlag><phoneNum>").append(number)
                        .append("</phoneNum></item>");
            }
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><GetDSMFriendsListRsp><result resultCode=\"0\"/>" + items
                    + "</GetDSMFriendsListRsp>";
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = new java.util.zip.GZIPOutputStream(ex.getResponseBody())) {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
            }
        }

        static String result(String code, String children) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result resultCode=\"" + code + "\"><resultCode>" + code
                    + "</resultCode>" + children + "</result>";
        }

        /** The folder of a catalog id, or null when it is not a folder of the disk. */
        static File catalog(String id) throws IOException {
            File f = "root".equals(id) || id.isEmpty() ? disk().getCanonicalFile() : Transfers.inside(disk(), id);
            return f != null && f.isDirectory() ? f : null;
        }

        static File content(String id) throws IOException {
            File f = id.isEmpty() ? null : Transfers.inside(disk(), id);
            return f != null && f.isFile() ? f : null;
        }

        static String id(File f) throws IOException {
            return disk().getCanonicalFile().toPath().relativize(f.getCanonicalFile().toPath()).toString().replace(File.separatorChar, '/');
        }

        static boolean validName(String name) {
            return !name.trim().isEmpty() && !name.contains("/") && !name.contains("\\") && !name.equals(".") && !name.equals("..");
        }

        /** The text of the first element of that name (XML entities undone), "" when absent. */
        static String text(String xml, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + name + "(\\s[^>]*)?(/>|>(.*?)</" + name + ">)",
                    java.util.regex.Pattern.DOTALL).matcher(xml);
            return m.find() && m.group(3) != null ? unesc(m.group(3).trim()) : "";
        }

        /** The non-empty texts of the item elements inside the first list element. */
        static java.util.List<String> ids(String xml, String list, String item) {
            java.util.List<String> out = new java.util.ArrayList<>();
            java.util.regex.Matcher l = java.util.regex.Pattern.compile("<" + list + "(\\s[^>]*)?>(.*?)</" + list + ">",
                    java.util.regex.Pattern.DOTALL).matcher(xml);
            if (l.find()) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + item + ">(.*?)</" + item + ">",
                        java.util.regex.Pattern.DOTALL).matcher(l.group(2));
                while (m.find()) {
                    if (!m.group(1).trim().isEmpty()) {
                        out.add(unesc(m.group(1).trim()));
                    }
                }
            }
            return out;
        }

        static String esc(String text) {
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }

        static String unesc(String text) {
            return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
        }

        static String enc(String text) throws IOException {
            return java.net.URLEncoder.encode(text, "UTF-8");
        }

        /** The address Transfers' /download/ serves the file at. */
        static String url(File f) throws IOException {
            StringBuilder path = new StringBuilder();
            for (String part : ("disk/" + id(f)).split("/")) {
                path.append('/').append(enc(part).replace("+", "%20"));
            }
            return "http://127.0.0.1:" + port + "/download" + path;
        }

        static String time(long millis) {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
            f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return f.format(new java.util.Date(millis));
        }

        static String type(String name) {
            String n = name.toLowerCase();
            return n.matches(".*\\.(jpg|jpeg|png|gif|bmp)") ? "1" : n.matches(".*\\.(mp3|wav|amr|ogg|aac)") ? "2"
                    : n.matches(".*\\.(mp4|3gp|avi|mkv)") ? "3" : "0";
        }

        static String number(String account) {
            return SignIn.number(account);
        }

        static long quota() throws IOException {
            File f = new File(dataDir, "disk-quota");
            return (f.isFile() ? Long.parseLong(new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim())
                    : 1024) * 1024 * 1024;
        }

        static long used() {
            return sizeOf(disk());
        }

        /** Bytes left on the disk (Transfers may refuse an upload that does not fit with 204009424). */
        static long spaceLeft() throws IOException {
            return quota() - used();
        }

        static long sizeOf(File f) {
            File[] children = f.listFiles();
            long size = f.isFile() ? f.length() : 0;
            for (File c : children == null ? new File[0] : children) {
                size += sizeOf(c);
            }
            return size;
        }

        static void copy(File from, File to) throws IOException {
            if (from.isDirectory()) {
                to.mkdirs();
                File[] children = from.listFiles();
                for (File c : children == null ? new File[0] : children) {
                    copy(c, new File(to, c.getName()));
                }
            } else {
                java.nio.file.Files.copy(from.toPath(), to.toPath());
            }
        }

        static void delete(File f) {
            File[] children = f.listFiles();
            for (File c : children == null ? new File[0] : children) {
                delete(c);
            }
            f.delete();
        }

        static java.util.List<String> shares() throws IOException {
            File f = new File(dataDir, "shares.txt");
            java.util.List<String> lines = new java.util.ArrayList<>();
            if (f.isFile()) {
                for (String l : java.nio.file.Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                    if (l.split(" ", 3).length == 3) {
                        lines.add(l);
                    }
                }
            }
            return lines;
        }

        static java.util.Properties meta() throws IOException {
            java.util.Properties p = new java.util.Properties();
            File f = new File(dataDir, "disk-meta.properties");
            if (f.isFile()) {
                try (java.io.Reader in = new java.io.InputStreamReader(new java.io.FileInputStream(f), StandardCharsets.UTF_8)) {
                    p.load(in);
                }
            }
            return p;
        }

        static void saveMeta(java.util.Properties p) throws IOException {
            try (java.io.Writer out = new java.io.OutputStreamWriter(new java.io.FileOutputStream(new File(dataDir, "disk-meta.properties")),
                    StandardCharsets.UTF_8)) {
                p.store(out, null);
            }
        }
    }
}
