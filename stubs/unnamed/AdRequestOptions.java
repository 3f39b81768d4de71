// Stand-in for the Stark ad SDK's request options: kept as given, they change nothing here.
package unnamed;

public final class AdRequestOptions {

    public final boolean enabled;
    public final long bestWaitMillis;
    public final boolean useRequestType;
    public final boolean fbCheck;
    public final String expireStrategy;

    AdRequestOptions(Builder b) {
        enabled = b.enabled;
        bestWaitMillis = b.bestWaitMillis;
        useRequestType = b.useRequestType;
        fbCheck = b.fbCheck;
        expireStrategy = b.expireStrategy;
    }

    public static final class Builder {
        public boolean enabled;
        public long bestWaitMillis;
        public boolean useRequestType;
        public boolean fbCheck;
        /**
         * expireStrategy has no public field, so it can be set only through setExpireStrategy.
         */
        String expireStrategy;

        public Builder setExpireStrategy(String strategy) {
            this.expireStrategy = strategy;
            return this;
        }

        public AdRequestOptions build() {
            return new AdRequestOptions(this);
        }
    }
}
