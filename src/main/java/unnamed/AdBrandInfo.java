package unnamed;

import java.util.List;

/**
 * One brand ad as read from the brand-ad file.
 */
public class AdBrandInfo {
  public int id;
  public String name;
  public int type;
  public int startTime;
  public int endTime;
  public int priority;
  public int weight;
  public int flags;
  public String logo;
  public int version;
  public List<String> titles;
  public List<String> descriptions;
  public List<AdMaterial> materials;
}
