package unnamed;

/**
 * Base of the static helpers that write one flat-buffer table each.
 */
public class FlatBufferUtil {
}
