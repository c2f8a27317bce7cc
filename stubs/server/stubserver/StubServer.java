/*
 * Stand-in server: answers on this machine for every server host the code names (stubs/hosts points them
 * at 127.0.0.1). HTTPS on port 443 with the self-signed certificate that .ci/resources.sh makes. Plain Java,
 * no Android; it runs as its own process (ServerProcess starts it for tests and the device stand-in).
 * State (accounts, tokens, orders, real-name status) lives in memory. Each API group is an Api that
 * answers the requests it knows; the first one that answers wins.
 */
package stubserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One API group of the stand-in server. */
    public interface Api {
        /** Answers the exchange and returns true, or returns false when the host or path is not its own. */
        boolean handle(Exchange ex) throws Exception;
    }

    static final List<Api> APIS = new ArrayList<>();

    static {
        APIS.add(new Control());
        APIS.add(new VelvevexApi());
        APIS.add(new BrabevelApi());
        APIS.add(new LmApi());
        APIS.add(new TaltanixApi());
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        String keyStore = args.length > 1 ? args[1] : "target/stub-server.p12";
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", http -> {
            Exchange ex = new Exchange(http);
            try {
                for (Api api : APIS) {
                    if (api.handle(ex)) {
                        return;
                    }
                }
                ex.send(404, "text/plain", "no stand-in for " + ex.host + ex.path);
            } catch (Exception e) {
                e.printStackTrace();
                ex.send(500, "text/plain", String.valueOf(e));
            } finally {
                http.close();
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("stub server listening on 127.0.0.1:" + port);
    }
}
