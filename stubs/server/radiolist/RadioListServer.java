// Stand-in for the app's radio-list server, which can't be had here: HTTPS on 127.0.0.1:443
// (stubs/hosts points radio-list.example there) answering GET /radio.php with the station catalogue,
// read anew on each request from the file it is given, and 404 to anything else. Its certificate
// is the one of the key store that javax.net.ssl.keyStore names.
package radiolist;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.net.ssl.SSLContext;

public class RadioListServer {

    public static HttpsServer start(Path catalogue) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> {
            byte[] body = new byte[0];
            int status = 404;
            if ("GET".equals(exchange.getRequestMethod())
                    && "/radio.php".equals(exchange.getRequestURI().getPath())) {
                body = Files.readAllBytes(catalogue);
                status = 200;
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
