package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;

/**
 * A POST whose body the subclass writes (writeTo) with its length and media type.
 */
public abstract class BasePostRequest extends ZeusRequest {

    public abstract long contentLength();

    public abstract ceh contentType();

    public abstract String getModuleName();

    public abstract void writeTo(BufferedSink bufferedSink) throws IOException;

    /**
     * Flags of the request for the network library; none by default.
     */
    protected long createRequestFlags() {
        return 0L;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    protected byte[] getBody() throws IOException {
        Buffer buffer = new Buffer();
        writeTo(buffer);
        return buffer.readByteArray();
    }

    @Override
    protected String getContentType() {
        ceh type = contentType();
        return type != null ? type.toString() : super.getContentType();
    }
}
