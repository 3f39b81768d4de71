package unnamed;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * An HTTP client with a connect and a read timeout; shutdown closes its connections.
 */
public class TimeoutHttpClient extends DefaultHttpClient {

    public void setTimeouts(int connectTimeoutMillis, int readTimeoutMillis) {
        HttpParams params = getParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeoutMillis);
        HttpConnectionParams.setSoTimeout(params, readTimeoutMillis);
    }

    public void shutdown() {
        getConnectionManager().shutdown();
    }
}
