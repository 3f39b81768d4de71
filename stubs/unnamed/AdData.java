package unnamed;

/** Stand-in for the ad SDK's native ad content of the home cards: texts and pictures. */
public class AdData {
    public String title;
    public String callToAction;
    public AdImage bannerImage;
    public AdImage iconImage;
}
