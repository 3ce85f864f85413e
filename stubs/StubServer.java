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
}
