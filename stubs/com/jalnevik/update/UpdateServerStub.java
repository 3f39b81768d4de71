// Stand-in for the update server: on the loopback interface it answers GET /anna/check?pkg=&vc=&vn=
// with the newest version a run gives it, and serves that version's APK bytes at /anna/apk. With
// failing set it answers 500. It listens on DEFAULT_PORT unless given another port (0: any free
// one). The app finds it through the setting "server_url" of the preferences "anna_update"
// (default: the string update_server_url, http://localhost:8765/anna/).
package com.jalnevik.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class UpdateServerStub {
    public static final int DEFAULT_PORT = 8765;
    public int versionCode;
    public String versionName;
    public String notes;
    public String link = "update://download/";
    public int flags = 8;
    public byte[] apk = new byte[0];
    public byte[] image;
    public volatile boolean failing;
    public volatile String lastQuery;
    private final HttpServer server;

    public UpdateServerStub(int versionCode, String versionName, String notes, byte[] apk) throws IOException {
        this(DEFAULT_PORT, versionCode, versionName, notes, apk);
    }

    public UpdateServerStub(int port, int versionCode, String versionName, String notes, byte[] apk) throws IOException {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.notes = notes;
        this.apk = apk;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/anna/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/anna/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        if (failing) {
            code = 500;
            body = "error".getBytes("UTF-8");
        } else if (path.endsWith("/check")) {
            lastQuery = exchange.getRequestURI().getQuery();
            try {
                JSONObject o = new JSONObject();
                o.put("title", "Browser " + versionName);
                o.put("packageName", "com.su.per.speed.browser");
                o.put("versionCode", versionCode);
                o.put("versionName", versionName);
                o.put("flags", flags);
                o.put("updateTitle", "New version " + versionName);
                o.put("changelog", notes);
                o.put("link", link);
                o.put("apkSize", apk.length);
                o.put("downloadUrl", baseUrl() + "apk");
                if (image != null) {
                    o.put("extraInfo", baseUrl() + "image.png");
                }
                body = o.toString().getBytes("UTF-8");
            } catch (Exception e) {
                throw new IOException(e);
            }
        } else if (path.endsWith("/apk")) {
            body = apk;
        } else if (path.endsWith("/image.png") && image != null) {
            body = image;
        } else {
            code = 404;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
