package unnamed;

/**
 * The cache key of an image request: its model's class and value.
 */
public final class CacheKeyFactory {

    private CacheKeyFactory() {
    }

    public static String create(Object model) {
        if (model == null) {
            return "null";
        }
        return model.getClass().getName() + ":" + model;
    }
}
