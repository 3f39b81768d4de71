package unnamed;

import org.json.JSONObject;

/**
 * The server's answer to a task reward claim: the amount granted and the extra data it came with.
 */
public final class RewardResult {
    public float amount;
    public JSONObject extra;
}
