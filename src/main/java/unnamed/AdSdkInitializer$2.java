package unnamed;

/**
 * Has no members, so it adds no behaviour of its own.
 */
public final class AdSdkInitializer$2 implements EmptyListener {
}
