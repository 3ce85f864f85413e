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
        AppInfo.register(server, port);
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
}
