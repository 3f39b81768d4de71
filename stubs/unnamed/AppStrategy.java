package unnamed;

/** Stand-in for the campaign ad SDK's load strategy of an app: empty. */
public final class AppStrategy {
}
