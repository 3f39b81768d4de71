package unnamed;

/**
 * Looks at a response before it is parsed (headers) and at the parsed body.
 */
public interface ResponseInterceptor {

    Object interceptBody(Object object);

    Object intercept(Object response);
}
