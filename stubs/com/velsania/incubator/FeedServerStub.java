// Stand-in for the news feed's server. It answers the content SDK's POSTs in its protocol: the
// body is the URL-encoded, AES-encrypted JSON of ContentParams; the answer is the JSON of a
// LoadResult, plain, as the app reads it from any host but the feed's own two (whose answers it
// URL-decodes and decrypts: ResponseParser). /channel_list gives the channels a run adds, /news_list the
// items of the asked channel (protocol.cateId), page by page (protocol.page, protocol.limit).
// With failing set it answers 500. It listens on the loopback interface on DEFAULT_PORT. The app
// finds the feed's addresses in content_config.prop (the files dir's copy first, then the one in
// assets, which names this server: http://localhost:8769/).
package com.velsania.incubator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velsania.incubator.news.requests.utils.AESUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedServerStub {
    public static final int DEFAULT_PORT = 8769;
    public final List<JSONObject> cates = new ArrayList<JSONObject>();
    public final Map<Integer, List<JSONObject>> items = new HashMap<Integer, List<JSONObject>>();
    public final List<JSONObject> requests = new ArrayList<JSONObject>();
    public String newsCountry = "GB";
    public volatile boolean failing;
    /** While set, every answer waits for it to open. */
    public volatile java.util.concurrent.CountDownLatch hold;
    private final HttpServer server;

    public FeedServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), DEFAULT_PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public FeedServerStub cate(int id, String text) throws Exception {
        cates.add(new JSONObject().put("id", id).put("text", text));
        return this;
    }

    /** Adds a text news item (type 1, shown as a text row: show 12) to a channel. */
    public FeedServerStub news(int cateId, long id, String title, String url) throws Exception {
        List<JSONObject> list = items.get(cateId);
        if (list == null) {
            items.put(cateId, list = new ArrayList<JSONObject>());
        }
        list.add(new JSONObject().put("type", 1).put("show", 12).put("id", id).put("title", title).put("ourl", url));
        return this;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String text;
        try {
            String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            JSONObject params = new JSONObject(AESUtils.decrypt(URLDecoder.decode(body, "UTF-8")));
            synchronized (requests) {
                requests.add(params);
            }
            if (hold != null) {
                hold.await();
            }
            JSONObject protocol = params.optJSONObject("protocol");
            JSONObject data = new JSONObject();
            if (failing) {
                code = 500;
            } else if (path.endsWith("/channel_list")) {
                JSONObject channel = new JSONObject().put("lang", "en").put("cates", new JSONArray(cates));
                data.put("newsCountry", newsCountry).put("channels", new JSONArray().put(channel));
            } else if (path.endsWith("/news_list")) {
                List<JSONObject> list = items.get(protocol.optInt("cateId"));
                JSONArray page = new JSONArray();
                int limit = protocol.optInt("limit", 10);
                int from = protocol.optInt("page") * limit;
                for (int i = from; list != null && i < list.size() && i < from + limit; i++) {
                    page.put(list.get(i));
                }
                data.put("list", page);
            } else {
                code = 404;
            }
            text = new JSONObject().put("errorCode", 0).put("message", "ok").put("data", data).toString();
        } catch (Exception e) {
            code = 400;
            text = "bad request";
        }
        byte[] answer = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
