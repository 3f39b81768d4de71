package unnamed;

/**
 * Base class for {@link ConfigSource} implementations.
 */
public abstract class AbstractConfigSource implements ConfigSource {
}
