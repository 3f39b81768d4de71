package unnamed;

import java.util.List;

/**
 * Hears the brand ads read from the brand-ad file. DEFAULT keeps the latest list in brandAds.
 */
public final class AdListener3 {

  public interface Callback {
    void onResult(List<AdBrandInfo> ads);
  }

  public static volatile List<AdBrandInfo> brandAds;

  public static final Callback DEFAULT = new Callback() {
    @Override
    public void onResult(List<AdBrandInfo> ads) {
      brandAds = ads;
    }
  };

  private AdListener3() {
  }
}
