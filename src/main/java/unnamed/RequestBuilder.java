package unnamed;

import android.content.Context;

/**
 * Start of an image request for a context: asType names what the model will be, and model holds
 * it once loaded.
 */
public class RequestBuilder {

    protected final Context builderContext;
    public Object model;

    public RequestBuilder(Context context) {
        this.builderContext = context;
    }

    public RequestOptions2 asType(Class<?> type) {
        return new RequestOptions2(builderContext, type);
    }
}
