package unnamed;

/** Stand-in for the ad SDK's ad picture: its address. */
public class AdImage {
    public String url;
}
