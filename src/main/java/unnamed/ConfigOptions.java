/*
 * Options are built from a Builder and keep the builder itself, so its enabled flag is read
 * through that reference.
 */
package unnamed;

public final class ConfigOptions {
    Builder builder;

    private ConfigOptions(Builder builder) {
        this.builder = builder;
    }

    public static final class Builder {
        public boolean enabled;

        public final ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
