/*
 * Builds a GET address by appending the URL-encoded entries of getParameters to getServerUrl,
 * joining them with '?' or '&' as the address needs.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A GET whose query is the map of getParameters (values URL-encoded), appended to getServerUrl.
 */
public abstract class BaseGetRequest extends ZeusRequest {

    protected abstract Map<String, String> getParameters();

    public abstract String getModuleName();

    @Override
    public String getMethod() {
        return "GET";
    }

    /**
     * The server address with the query added.
     */
    @Override
    protected final String requestUrl() {
        String address = getServerUrl();
        Map<String, String> params = getParameters();
        // Without an address or without parameters the address is returned as it is.
        if (address == null || params == null || params.isEmpty()) {
            return address;
        }
        StringBuilder sb = new StringBuilder(address);
        // For "h/p?a=1" and {b: "x y"}, the address already has a query, so the result is
        // "h/p?a=1&b=x+y"; URLEncoder turns the space into '+'.
        char sep = address.indexOf('?') >= 0 ? '&' : '?';
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(sep).append(URLEncoder.encode(entry.getKey(), "utf-8")).append('=');
                // A null value still gives its key, as "key=" with nothing after it.
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                }
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
        }
        return sb.toString();
    }
}
