package unnamed;

import java.util.List;

/** Stand-in for the campaign ad SDK's campaign answer: the campaigns served. */
public final class AdResponse {
    public List<ReferItem> items;
}
