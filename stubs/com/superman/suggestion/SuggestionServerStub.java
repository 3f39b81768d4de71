// Stand-in for the online suggestion server: on the loopback interface it answers GET
// /suggest?q=&engine= with the query followed by each of the endings a run gives it, in the
// OpenSearch suggestion form. With failing set it answers 500. It listens on DEFAULT_PORT unless
// given another port (0: any free one). The app finds it through the setting "server_url" of the
// preferences "superman_suggestion" (default: SuggestionClient.DEFAULT_SERVER, http://localhost:8768/suggest).
package com.superman.suggestion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class SuggestionServerStub {
    public static final int DEFAULT_PORT = 8768;
    public volatile String[] endings;
    public volatile boolean failing;
    public volatile String lastEngine;
    public volatile int answered;
    private final HttpServer server;

    public SuggestionServerStub(String... endings) throws IOException {
        this(DEFAULT_PORT, endings);
    }

    public SuggestionServerStub(int port, String... endings) throws IOException {
        this.endings = endings;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/suggest", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/suggest";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String query = "";
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (name.equals("q")) {
                    query = value;
                } else if (name.equals("engine")) {
                    lastEngine = value;
                }
            }
        }
        int code = 200;
        String body;
        if (failing) {
            code = 500;
            body = "error";
        } else {
            JSONArray texts = new JSONArray();
            for (String ending : endings) {
                texts.put(query + ending);
            }
            body = new JSONArray().put(query).put(texts).toString();
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
        answered++;
    }
}
