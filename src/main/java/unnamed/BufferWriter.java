package unnamed;

import java.io.IOException;

import okio.BufferedSink;

/**
 * Something that writes request parameters into a sink.
 */
public interface BufferWriter {

    void writeTo(BufferedSink sink) throws IOException;
}
