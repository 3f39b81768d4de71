package unnamed;

/**
 * What a response knows of the request that asked for it: its address.
 */
public abstract class HttpRequest {
    public String url;
}
