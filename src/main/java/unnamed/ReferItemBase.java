package unnamed;

/**
 * One loaded ad: type 0 a campaign (a ReferItem), type 1 a Facebook native ad (nativeAd).
 */
public class ReferItemBase {
    public int type;
    public String id;
    public String packageName;
    public String message;
    public Object nativeAd;
}
