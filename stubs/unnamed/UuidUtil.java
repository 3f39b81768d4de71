package unnamed;

import java.util.UUID;

/** Stand-in for the campaign ad SDK's request ids: random UUIDs. */
public final class UuidUtil {
    public static UUID newUuid() {
        return UUID.randomUUID();
    }
}
