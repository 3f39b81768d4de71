package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request (GET, or POST with a body) run by RequestLoader; cancel() aborts it.
 */
public abstract class ZeusRequest extends HttpRequest {
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    protected ZeusRequest(String url) {
        this.url = url;
    }

    /**
     * For requests that name their address through getServerUrl.
     */
    protected ZeusRequest() {
    }

    public String getServerUrl() {
        return url;
    }

    /**
     * The address the request goes to: the server address, plus a GET's query.
     */
    protected String requestUrl() {
        return getServerUrl();
    }

    /**
     * Adds the request's own headers to the builder.
     */
    public void configRequest(cem.a builder) {
    }

    /**
     * "GET" or "POST".
     */
    public abstract String getMethod();

    /**
     * Body of a POST, or null.
     */
    protected byte[] getBody() throws IOException {
        return null;
    }

    protected String getContentType() {
        return "application/json; charset=utf-8";
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Blocks until the response is read. An empty address fails at once.
     */
    public HttpResponse2 execute() throws IOException {
        url = requestUrl();
        if (url == null || url.length() == 0) {
            throw new IOException("no address for " + getClass().getSimpleName());
        }
        if (cancelled) {
            throw new IOException("cancelled");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connection = conn;
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(getMethod());
            cem.a builder = new cem.a();
            configRequest(builder);
            for (java.util.Map.Entry<String, String> header : builder.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = "POST".equalsIgnoreCase(getMethod()) ? getBody() : null;
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", getContentType());
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] bytes = null;
            if (in != null) {
                try {
                    bytes = HttpResponse2.Body.readAll(in);
                } finally {
                    in.close();
                }
            }
            return new HttpResponse2(this, code, conn.getResponseMessage(),
                    new HttpHeaders(conn.getHeaderFields()), bytes);
        } finally {
            conn.disconnect();
            connection = null;
        }
    }
}
