package unnamed;

/**
 * The analytics product id of this app, set once at start by the Application.
 */
public final class StatsConfig {

    public static volatile String productId;

    public static void init(String id) {
        productId = id;
    }
}
