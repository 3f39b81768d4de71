/*
 * Builds one AuthRequest per consent-gated feature and keeps them as public fields of a lazily
 * created singleton. Each request gets the consent data that ConsentXmlParser loads under the
 * feature's key, plus an image, two strings, a featureType and the name used in analytics events.
 * The featureType values are the distinct powers of two from 1 to 2048. AuthRequest branches on
 * 128 and 256, and an image of -1 selects its no-image paths.
 */
package unnamed;

import android.content.Context;

import com.fantasy.manager.api.ExposedDataWrapper;
import com.selvivo.browser.R;
import com.selvivo.browser.app.SuperBrowserApplication;

public class AuthRequestRegistry {
  private static AuthRequestRegistry instance = null;
  public AuthRequest offlinePageAuth;
  public AuthRequest bookmarkAuth;
  public AuthRequest clipboardAuth;
  public AuthRequest adBlockAuth;
  public AuthRequest webTranslationAuth;
  public AuthRequest callShowAuth;
  public AuthRequest restoreTabAuth;
  public AuthRequest weatherAuth;
  public AuthRequest privacyProtectAuth;
  public AuthRequest notifyCleanAuth;
  public AuthRequest lockerAuth;
  public AuthRequest lockerSearchAuth;

  private AuthRequestRegistry() {
    // Every request shares the application class's static context, which is why getInstance takes
    // no argument.
    Context context = SuperBrowserApplication.appContext;

    ExposedDataWrapper offlinePageData = ConsentXmlParser.loadDefault(context, "offlinePage");
    offlinePageAuth = new AuthRequest(context, offlinePageData, R.drawable.request_auth_image_save_offline_page, R.string.save_offline_page_request_auth_title, R.string.remove_offline_pages, 1, "offlinePage");

    ExposedDataWrapper privacyProtectData = ConsentXmlParser.loadDefault(context, "privacyProtect");
    privacyProtectAuth = new AuthRequest(context, privacyProtectData, R.drawable.request_auth_image_privacy_protect, R.string.privacy_protect_request_auth_title, R.string.remove_privacy_site, 2, "privacyProtect");

    ExposedDataWrapper restoreTabData = ConsentXmlParser.loadDefault(context, "restoreTab");
    restoreTabAuth = new AuthRequest(context, restoreTabData, R.drawable.request_auth_image_restore_tab, R.string.restore_tab_request_auth_title, R.string.remove_restore_webpage, 4, "restoreTab");

    ExposedDataWrapper adBlockData = ConsentXmlParser.loadDefault(context, "adblock");
    adBlockAuth = new AuthRequest(context, adBlockData, R.drawable.request_auth_image_ad_block, R.string.ad_block_request_auth_title, R.string.remove_ad_marked, 8, "adblock");

    ExposedDataWrapper webData = ConsentXmlParser.loadDefault(context, "web");
    // Module ids are removed from the loaded data before the AuthRequest is built, so those
    // modules enter neither its consent lists nor its descriptions.
    webData.removeModuleId("FM_200");
    webData.removeModuleId("FM_206");
    webData.removeModuleId("FM_149");
    webData.removeModuleId("FM_150");
    webTranslationAuth = new AuthRequest(context, webData, R.drawable.request_auth_image_web_translation, R.string.web_translation_request_auth_title, R.string.remove_webpage_translation, 16, "web");

    ExposedDataWrapper clipboardData = ConsentXmlParser.loadDefault(context, "clipboard");
    clipboardAuth = new AuthRequest(context, clipboardData, R.drawable.request_auth_image_clip_board, R.string.clip_board_request_auth_title, R.string.remove_clipboard_website, 32, "clipboard");

    ExposedDataWrapper bookmarkData = ConsentXmlParser.loadDefault(context, "bookmark");
    bookmarkData.removeModuleId("FM_159");
    bookmarkAuth = new AuthRequest(context, bookmarkData, R.drawable.request_auth_image_book_mark, R.string.book_mark_request_auth_title, R.string.remove_import_bookmark, 64, "bookmark");

    // Call show has no image (-1) and type 128, so its request goes to CallShowHelper and only its
    // necessary data count for authorization. Removal needs no confirmation because showConfirm is
    // cleared.
    ExposedDataWrapper callShowData = ConsentXmlParser.loadConfig(context, "callshow", "call_show_feature");
    callShowAuth = new AuthRequest(context, callShowData, -1, R.string.call_show_request_auth_title, -1, 128, "call_show_feature");
    callShowAuth.showConfirm = false;

    ExposedDataWrapper weatherData = ConsentXmlParser.loadDefault(context, "weatherSDK");
    // Type 256 leaves the request dialog's description list empty.
    weatherAuth = new AuthRequest(context, weatherData, R.drawable.request_auth_image_weather, R.string.weather_request_auth_title, R.string.weather_remove_auth_subtitle, 256, "weatherSDK");

    ExposedDataWrapper lockerData = ConsentXmlParser.loadConfig(context, "g_locker_c", "locker_feature");
    // The locker has no image and a type other than 128, so its request goes straight through
    // ConsentFlow's own flow and only its necessary data are checked.
    lockerAuth = new AuthRequest(context, lockerData, -1, R.string.remove_auth_title, R.string.remove_auth_title, 512, "locker_feature");

    ExposedDataWrapper notifyCleanData = ConsentXmlParser.loadConfig(context, "g_notifyclean_c", "notify_clean_feature");
    notifyCleanAuth = new AuthRequest(context, notifyCleanData, R.drawable.request_auth_image_notify_clean, R.string.notify_clean_authorize_summary, R.string.remove_auth_title, 1024, "notify_clean_feature");
    // showConfirm is set after construction; AuthRequest only reads it when a remove dialog is
    // requested.
    notifyCleanAuth.showConfirm = false;

    ExposedDataWrapper lockerSearchData = ConsentXmlParser.loadConfig(context, "g_search_c", "locker_search");
    lockerSearchData.removeModuleId("FM_140");
    lockerSearchData.removeModuleId("FM_142");
    lockerSearchData.removeModuleId("FM_149");
    lockerSearchData.removeModuleId("FM_150");
    lockerSearchAuth = new AuthRequest(context, lockerSearchData, -1, R.string.search_locker_feature_title, R.string.remove_auth_title, 2048, "locker_search");
    lockerSearchAuth.showConfirm = false;
  }

  /**
   * Double-checked creation: the unlocked test skips the lock once the instance exists. The second
   * test inside the lock stops two threads that both saw null from building two registries.
   */
  public static AuthRequestRegistry getInstance() {
    if (instance == null) {
      synchronized (AuthRequestRegistry.class) {
        if (instance == null) {
          instance = new AuthRequestRegistry();
        }
      }
    }
    return instance;
  }

}
