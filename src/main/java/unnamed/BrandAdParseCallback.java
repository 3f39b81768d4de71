/*
 * Handles the result of fetching brand ad data. A successful parse counts when the int at slot 6
 * (0 when absent) is 0 and the data holds at least one item. In that case it records the fetch
 * time and saves the raw buffer through AdFileStore. It then decodes each item on a background
 * Task into the loader's shared lists and reports them to AdListener3.DEFAULT on the UI thread.
 * Any other successful parse falls back to loader.loadBrandAds(), which decodes the stored file
 * instead, and failures are ignored.
 */
package unnamed;

import bolts.Continuation;
import bolts.Task;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BrandAdParseCallback implements ParseCallback<BrandAdRoot> {

  /**
   * Owning loader whose context and shared lists this callback fills.
   */
  final BrandAdLoader loader;

  public BrandAdParseCallback(BrandAdLoader adLoader) {
    this.loader = adLoader;
  }

  @Override
  public void onFinished(ParseResult<BrandAdRoot> result) {
    // Non-zero codes do nothing, just like onFail.
    if (result.code == 0) {
      BrandAdRoot brandAdRoot = result.result;
      // An absent slot 6 reads as 0, so a response without it still counts as successful if it has
      // items.
      int retOffset = brandAdRoot.a(6);
      if ((retOffset != 0 ? brandAdRoot.b.getInt(retOffset + brandAdRoot.a) : 0) == 0
          && brandAdRoot.getItemCount() > 0) {
        // Record the fetch time and cache the raw buffer.
        ByteBuffer dataBuffer = brandAdRoot.b;
        // Fetch time is wall-clock millis, saved before decoding so it is recorded even if
        // decoding later fails.
        PushPrefs.putLong(loader.context,
            "brand_ad_file_name",
            "brand_la_vi_ti",
            System.currentTimeMillis());
        // Saves the whole backing array of the parsed buffer; ByteBuffer.array() throws if the
        // buffer is read-only or not array-backed.
        AdFileStore.save(dataBuffer.array(), loader.context);
        final BrandAdRoot root = brandAdRoot;
        final AdListener3.Callback listener = AdListener3.DEFAULT;
        Task.callInBackground(new Callable<List<AdBrandInfo>>() {
          @Override public List<AdBrandInfo> call() throws Exception {
            if (root != null && root.getItemCount() > 0) {
              // Same slot layout as BrandAdLoader.loadBrandAds; the difference is that titles,
              // descriptions and materials pass through the loader's scratch lists.
              for (int i = 0; i < root.getItemCount(); i++) {
                AdBrandInfo adBrandInfo = new AdBrandInfo();
                BrandAdItem item = root.getItem(i);
                int o = item.a(4);
                adBrandInfo.id = o != 0 ? item.b.getInt(item.a + o) : 0;
                o = item.a(6);
                adBrandInfo.name = o != 0 ? item.c(o + item.a) : null;
                o = item.a(8);
                adBrandInfo.type = o != 0 ? item.b.getInt(item.a + o) : 0;
                o = item.a(10);
                adBrandInfo.startTime = o != 0 ? item.b.getInt(item.a + o) : 0;
                o = item.a(12);
                adBrandInfo.endTime = o != 0 ? item.b.getInt(item.a + o) : 0;
                o = item.a(14);
                adBrandInfo.priority = o != 0 ? item.b.getInt(item.a + o) : 0;
                o = item.a(16);
                adBrandInfo.weight = o != 0 ? item.b.getInt(item.a + o) : 0;
                o = item.a(20);
                adBrandInfo.flags = o != 0 ? item.b.getInt(item.a + o) : 0;
                o = item.a(18);
                adBrandInfo.logo = o != 0 ? item.c(o + item.a) : null;
                o = item.a(28);
                adBrandInfo.version = o != 0 ? item.b.getInt(item.a + o) : 0;
                // Title tables are stored as a vector at field 22.
                o = item.a(22);
                int count = o != 0 ? item.d(o) : 0;
                // The scratch list is cleared for each item and then copied into adBrandInfo. Each
                // item thus gets its own list, while loader.titles ends up holding only the last
                // item's titles.
                loader.titles.clear();
                for (int j = 0; j < count; j++) {
                  AdTitleEntry titleEntry = new AdTitleEntry();
                  titleEntry.a = item.b(item.e(o) + j * 4);
                  titleEntry.b = item.b;
                  int field = titleEntry.a(4);
                  loader.titles.add(field != 0 ? titleEntry.c(field + titleEntry.a) : null);
                }
                adBrandInfo.titles = new ArrayList<>(loader.titles);
                // Description tables are stored as a vector at field 24.
                o = item.a(24);
                count = o != 0 ? item.d(o) : 0;
                loader.descriptions.clear();
                for (int j = 0; j < count; j++) {
                  AdDescriptionEntry descriptionEntry = new AdDescriptionEntry();
                  descriptionEntry.a = item.b(item.e(o) + j * 4);
                  descriptionEntry.b = item.b;
                  int field = descriptionEntry.a(4);
                  loader.descriptions.add(
                      field != 0 ? descriptionEntry.c(field + descriptionEntry.a) : null);
                }
                adBrandInfo.descriptions = new ArrayList<>(loader.descriptions);
                o = item.a(26);
                count = o != 0 ? item.d(o) : 0;
                loader.materials.clear();
                for (int j = 0; j < count; j++) {
                  AdMaterial adMaterial = new AdMaterial();
                  AdMaterialEntry entry = item.getEntry(j);
                  int field = entry.a(4);
                  adMaterial.title = field != 0 ? entry.c(field + entry.a) : null;
                  field = entry.a(6);
                  adMaterial.iconUrl = field != 0 ? entry.c(field + entry.a) : null;
                  field = entry.a(8);
                  adMaterial.imageUrl = field != 0 ? entry.c(field + entry.a) : null;
                  field = entry.a(10);
                  adMaterial.landingUrl = field != 0 ? entry.c(field + entry.a) : null;
                  field = entry.a(12);
                  adMaterial.source = field != 0 ? entry.c(field + entry.a) : null;
                  loader.materials.add(adMaterial);
                }
                adBrandInfo.materials = new ArrayList<>(loader.materials);
                // Appended to loader.ads, the same list loadBrandAds fills.
                loader.ads.add(adBrandInfo);
              }
            }
            return loader.ads;
          }
        }).continueWith(new Continuation<List<AdBrandInfo>, Object>() {
          @Override public Object then(Task<List<AdBrandInfo>> task) throws Exception {
            if (listener != null) {
              listener.onResult(task.getResult());
            }
            return null;
          }
        }, Task.UI_THREAD_EXECUTOR);
      } else {
        // A parsed response with a non-zero value at slot 6 or no items falls back to the stored
        // file.
        loader.loadBrandAds();
      }
    }
  }

  /**
   * Fetch errors are swallowed; neither the stored file nor the listener is touched.
   */
  @Override public void onFail(Exception e) {

  }
}
