package unnamed;

/**
 * A media type of the network library, such as "application/json".
 */
public final class ceh {
    private final String value;

    private ceh(String value) {
        this.value = value;
    }

    public static ceh a(String value) {
        return new ceh(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
