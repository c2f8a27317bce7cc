/*
 * Stand-in server: starts it as its own process (once, when nothing serves the port yet) for the tests and
 * the device stand-in, and sends it the control calls of Control. A server started inside the Robolectric
 * sandbox resets the TLS handshake, so it always runs in a separate JVM.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class ServerProcess {
    public static final int PORT = 443;

    private ServerProcess() {
    }

    public static synchronized void ensureRunning() {
        if (served()) {
            return;
        }
        try {
            String target = new File("target").getAbsolutePath();
            String cp = target + "/test-classes" + File.pathSeparator
                    + new String(java.nio.file.Files.readAllBytes(new File(target, "classpath.txt").toPath()), StandardCharsets.UTF_8).trim();
            String java = System.getProperty("java.home") + "/bin/java";
            Process server = new ProcessBuilder(java, "-cp", cp, "stubserver.StubServer", String.valueOf(PORT), target + "/stub-server.p12")
                    .redirectErrorStream(true)
                    .redirectOutput(new File(target, "stub-server.log"))
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            for (int i = 0; i < 100 && !served(); i++) {
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    private static boolean served() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", PORT), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A control call such as "/stub/set?selflogin=0" or "/stub/paid?order=42"; returns the answer. */
    public static String control(String pathAndQuery) {
        ensureRunning();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://api.velvevex.example" + pathAndQuery).openConnection();
            c.setRequestMethod("POST");
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
