/*
 * Stand-in for the vendor's server, which can't be had here: only what the app calls. Accounts in
 * stubs/accounts.txt, a line each: phone password code. It speaks TLS with the self-signed key in stubs/vendor.p12
 * (password stubpass). Run from the root: java stubs/VendorServer.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class VendorServer {
    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]));
    }

    public static HttpsServer start(int port) throws IOException, GeneralSecurityException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        char[] password = "stubpass".toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(KeyStore.getInstance(new File("stubs/vendor.p12"), password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/site/init", exchange -> send(exchange, 200, "{\"data\":{\"img\":\"https://"
                + exchange.getRequestHeaders().getFirst("Host") + "/ad.png\"}}"));
        server.createContext("/ad.png", exchange -> send(exchange, 200, Files.readAllBytes(Paths.get("stubs/ad.png"))));
        server.createContext("/user/login", exchange -> login(exchange, "password", 1));
        server.createContext("/user/login_code", exchange -> login(exchange, "code", 2));
        server.start();
        return server;
    }

    private static void login(HttpExchange exchange, String secretField, int column) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], UTF_8), URLDecoder.decode(nameValue[1], UTF_8));
            }
        }
        for (String line : Files.readAllLines(Paths.get("stubs/accounts.txt"))) {
            String[] account = line.trim().split("\\s+");
            if (account.length == 3 && account[0].equals(form.get("username"))
                    && account[column].equals(form.get(secretField))) {
                send(exchange, 200, "{\"phone\":\"" + account[0] + "\"}");
                return;
            }
        }
        send(exchange, 401, "{}");
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, json.getBytes(UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
