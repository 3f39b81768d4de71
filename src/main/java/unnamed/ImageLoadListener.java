package unnamed;

/**
 * Hears that an image load has finished; M is the model (the url), R the loaded resource.
 */
public interface ImageLoadListener<M, R> {
    boolean onLoadComplete();
}
