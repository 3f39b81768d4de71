package unnamed;

/**
 * Stand-in for the ad SDK's native ad content: the texts an ad row shows. No ad is ever served,
 * so nothing fills one.
 */
public class NativeAdData {
    public String title;
    public String callToAction;
}
