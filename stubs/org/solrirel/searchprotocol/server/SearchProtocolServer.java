// Stand-in for the search-protocol server: on the loopback interface (default port 8770) it
// answers POST <base> whose body is the app's request (SearchRequestParams.toJson: "pos" positions,
// "module" names, none meaning all) with, for each position, the modules asked for from what a
// run gives it: {"<pos>": {"engine": [{name, searchUrl}], "hotword": [{txt}], "topsite": [{title,
// url}]}}; engines are the same for every position. It answers 500 while failing is set. The app
// finds it through the setting "server_url" of the preferences "search_protocol".
package org.solrirel.searchprotocol.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class SearchProtocolServer {
    public static final int DEFAULT_PORT = 8770;
    public volatile boolean failing;
    /** Requests answered so far, failed ones included. */
    public volatile int answered;
    private final JSONArray engines = new JSONArray();
    private final Map<String, JSONArray> hotWords = new HashMap<>();
    private final Map<String, JSONArray> topSites = new HashMap<>();
    private final ServerSocket socket;

    public SearchProtocolServer() throws Exception {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        // Only the fixed DEFAULT_PORT is bound, so a second instance, or any other program already
        // holding that port, makes the constructor throw.
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), DEFAULT_PORT), 10);
        Thread thread = new Thread("search-protocol-server") {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        try {
                            serve(client);
                        } finally {
                            client.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void addHotWord(String pos, String txt) throws Exception {
        list(hotWords, pos).put(new JSONObject().put("txt", txt));
    }

    public synchronized void addTopSite(String pos, String title, String url) throws Exception {
        list(topSites, pos).put(new JSONObject().put("title", title).put("url", url));
    }

    public synchronized void addEngine(String name, String searchUrl) throws Exception {
        engines.put(new JSONObject().put("name", name).put("searchUrl", searchUrl));
    }

    public void stop() throws Exception {
        socket.close();
    }

    private static JSONArray list(Map<String, JSONArray> lists, String pos) {
        JSONArray list = lists.get(pos);
        if (list == null) {
            list = new JSONArray();
            lists.put(pos, list);
        }
        return list;
    }

    private synchronized String answer(String body) throws Exception {
        JSONObject request = new JSONObject(body);
        JSONArray positions = request.optJSONArray("pos");
        JSONArray asked = request.optJSONArray("module");
        JSONObject answer = new JSONObject();
        for (int i = 0; positions != null && i < positions.length(); i++) {
            String pos = positions.getString(i);
            JSONObject data = new JSONObject();
            if (wants(asked, "engine")) {
                data.put("engine", engines);
            }
            if (wants(asked, "hotword")) {
                data.put("hotword", list(hotWords, pos));
            }
            if (wants(asked, "topsite")) {
                data.put("topsite", list(topSites, pos));
            }
            answer.put(pos, data);
        }
        return answer.toString();
    }

    private static boolean wants(JSONArray asked, String module) throws Exception {
        for (int i = 0; asked != null && i < asked.length(); i++) {
            if (module.equals(asked.getString(i))) {
                return true;
            }
        }
        return asked == null;
    }

    private void serve(Socket client) throws Exception {
        DataInputStream in = new DataInputStream(client.getInputStream());
        int length = 0;
        String line;
        // Of the headers, only Content-Length is read. Unlike a full HTTP/1.1 server, it does not
        // decode a chunked request body, so such a body reads as empty and gets a 400. The method
        // and path are never checked: any request on the port is answered from its body alone.
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        in.readFully(body);
        String text;
        int code = 200;
        try {
            text = failing ? "error" : answer(new String(body, "UTF-8"));
            code = failing ? 500 : 200;
        } catch (Exception e) {
            text = "bad request";
            code = 400;
        }
        byte[] bytes = text.getBytes("UTF-8");
        OutputStream out = client.getOutputStream();
        // Every answer closes the connection, so each request needs a fresh socket. A 400 or 500
        // goes out with the reason phrase "Error".
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(bytes);
        out.flush();
        answered++;
    }

    private static String readLine(DataInputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return c == -1 && line.length() == 0 ? null : line.toString();
    }
}
