package unnamed;

/**
 * Stand-in for the ad SDK's manager: a shared instance that holds and serves nothing.
 */
public class AdsManager {
    public static AdsManager instance;
}
