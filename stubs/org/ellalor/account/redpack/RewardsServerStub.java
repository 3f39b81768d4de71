// Stand-in for the rewards/account server: on the loopback interface it answers POST
// /credit/<path> (user/center ...) with the JSON body a run sets for that path, and with the header
// RedPacket-Support it is given. With failing set it answers 500. It listens on DEFAULT_PORT unless
// given another port (0: any free one). The app finds it through the setting "server_url" of the
// preferences "ellalor_server" (default: the string credit_server_url, http://localhost:8766/credit/).
package org.ellalor.account.redpack;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class RewardsServerStub {
    public static final int DEFAULT_PORT = 8766;
    public final Map<String, String> answers = new HashMap<>();
    public volatile String redPacketSupport = "1";
    public volatile boolean failing;
    public volatile String lastBody;
    private final HttpServer server;

    public RewardsServerStub() throws IOException {
        this(DEFAULT_PORT);
    }

    public RewardsServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/credit/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/credit/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        lastBody = new String(readAll(exchange), "utf-8");
        String path = exchange.getRequestURI().getPath().substring("/credit/".length());
        String answer = answers.get(path);
        int code = failing ? 500 : answer == null ? 404 : 200;
        byte[] body = (code == 200 ? answer : "{\"code\":" + code + "}").getBytes("utf-8");
        if (redPacketSupport != null) {
            exchange.getResponseHeaders().add("RedPacket-Support", redPacketSupport);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = exchange.getRequestBody().read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
