package com.huawei.dsm.filemanager;

import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Test helper: runs stubs/StubServer.java as a child process on free ports of 127.0.0.1 (HTTP,
 * and HTTPS for the sign-in stand-in) with the given data folder, waits until the port answers,
 * points NotepadServerConstants at it and trusts the stand-in's certificate.
 * Use: {@code StubServerProcess stub = StubServerProcess.start(dir); ... stub.stop();}
 */
public class StubServerProcess {

    public final int port;
    public final File dataDir;
    private final Process process;

    /** The stand-in's certificate, kept for the whole test run: trust is set up once per JVM. */
    private static File keystore;

    private StubServerProcess(int port, File dataDir, Process process) {
        this.port = port;
        this.dataDir = dataDir;
        this.process = process;
    }

    public static StubServerProcess start(File dataDir) throws IOException, InterruptedException {
        int port;
        int tlsPort;
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
                ServerSocket t = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
            tlsPort = t.getLocalPort();
        }
        File tls = new File(dataDir, "stub-tls.p12");
        if (keystore != null && !tls.exists()) {
            Files.copy(keystore.toPath(), tls.toPath());
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "stubs/StubServer.java", String.valueOf(port),
                dataDir.getAbsolutePath(), String.valueOf(tlsPort)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket s = new Socket("127.0.0.1", tlsPort)) {
                break;
            } catch (IOException e) {
                if (!p.isAlive() || System.currentTimeMillis() > end) {
                    p.destroyForcibly();
                    throw new IOException("stub server did not start on port " + port);
                }
                Thread.sleep(100);
            }
        }
        if (keystore == null) {
            keystore = File.createTempFile("stub-tls", ".p12");
            keystore.deleteOnExit();
            Files.copy(tls.toPath(), keystore.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("javax.net.ssl.trustStore", keystore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        NotepadServerConstants.SECURE_SERVER = "https://127.0.0.1:" + tlsPort;
        NotepadServerConstants.setServer("http://127.0.0.1:" + port);
        return new StubServerProcess(port, dataDir, p);
    }

    /**
     * Waits up to 20 s until no thread runs code of the named class or its inner classes, as a
     * request thread that has handed on its answer and ended; true if none does.
     */
    public static boolean noThreadIn(String className) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            boolean found = false;
            for (StackTraceElement[] trace : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : trace) {
                    found |= frame.getClassName().startsWith(className);
                }
            }
            if (!found) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
