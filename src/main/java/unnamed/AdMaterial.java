package unnamed;

/**
 * Mutable holder for the five strings parsed from one ad material entry.
 */
public final class AdMaterial {
  public String title;
  String iconUrl;
  public String imageUrl;
  String landingUrl;
  String source;
}
