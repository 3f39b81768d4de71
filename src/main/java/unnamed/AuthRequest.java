/*
 * Wraps one feature's consent data and drives its grant and revoke dialogs. The constructor turns
 * the wrapper's module list into two consent lists and a list of descriptions for the request
 * dialog. One list holds every data id and the other only the ids not marked unnecessary.
 * showAuthDialog asks isAuthorized which list to check, then routes to showRemoveDialog or
 * showRequestDialog. Both report to a LoginCallback, log an analytics event and hand consent
 * changes to ConsentFlow. An imageRes of -1 switches the check to the necessary list and sends the
 * request through ConsentFlow without this class's own dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.fantasy.manager.api.ExposedDataWrapper;
import com.fantasy.manager.api.GdprModule;
import com.selvivo.browser.R;
import com.selvivo.browser.app.SuperBrowserApplication;

import java.util.ArrayList;
import java.util.List;

public final class AuthRequest {

  private Context context;

  public ExposedDataWrapper dataWrapper;
  /**
   * Texts for the request dialog, fixed at construction: empty when featureType is 256, only data
   * not marked unnecessary when it is 128, otherwise every data entry in module order.
   */
  final List<String> descriptions;
  private int imageRes;
  private int titleRes;
  private int defaultTitleRes;
  private int removeTextRes;
  String featureName;
  private int featureType;
  private ArrayList<ConsentModule> allModules;
  private ArrayList<ConsentModule> necessaryModules;

  /**
   * When false, showRemoveDialog revokes at once without asking; the registry clears it for some
   * features after construction.
   */
  boolean showConfirm = true;

  public AuthRequest(Context context, ExposedDataWrapper dataWrapper, int imageRes, int titleRes, int removeTextRes, int featureType, String featureName) {
    this.context = context;
    this.dataWrapper = dataWrapper;
    this.imageRes = imageRes;
    this.titleRes = titleRes;
    defaultTitleRes = R.string.remove_auth_title;
    this.removeTextRes = removeTextRes;
    this.featureName = featureName;
    this.featureType = featureType;
    allModules = new ArrayList<>();
    necessaryModules = new ArrayList<>();
    // Each module yields a pair with the same id, so allModules and necessaryModules always have
    // equal size and order; a module whose data are all unnecessary still appears in
    // necessaryModules, with no data ids.
    for (GdprModule gdprModule : dataWrapper.getModuleList()) {
      ConsentModule allConsentModule = new ConsentModule();
      allConsentModule.moduleId = gdprModule.getModuleId();
      ConsentModule necessaryConsentModule = new ConsentModule();
      necessaryConsentModule.moduleId = gdprModule.getModuleId();
      for (GdprModule.ModuleData data : gdprModule.getDataList()) {
        allConsentModule.addDataId(data.id);
        if (!data.unnecessary) {
          necessaryConsentModule.addDataId(data.id);
        }
      }
      allModules.add(allConsentModule);
      necessaryModules.add(necessaryConsentModule);
    }
    descriptions = new ArrayList<>();
    if (this.featureType != 256) {
      for (GdprModule module : dataWrapper.getModuleList()) {
        for (GdprModule.ModuleData data : module.getDataList()) {
          if (this.featureType == 128) {
            if (!data.unnecessary) {
              descriptions.add(data.desc);
            }
          } else {
            descriptions.add(data.desc);
          }
        }
      }
    }
  }

  public boolean isAuthorized() {
    // Without a consent requirement every feature counts as authorized, so showAuthDialog always
    // takes the remove path.
    if (AppUtils.isConsentRequired(SuperBrowserApplication.appContext)) { 
      // Features without an image only need consent for the data not marked unnecessary; the
      // others need it for every data id.
      if (imageRes == -1) {
        return ConsentFlow.hasModuleConsent(context, necessaryModules);
      } else {
        return ConsentFlow.hasModuleConsent(context, allModules);
      }
    }

    return true;
  }

  /**
   * Hands the full list, not the necessary one, to the consent listener, so agreeing through the
   * request dialog covers every data id.
   */
  public void fillModules(ConsentListener listener) {
    if (listener != null) {
      listener.onConsent(allModules);
    }
  }

  /**
   * Revokes the full list, even for features whose authorization check uses only the necessary
   * list.
   */
  public void revokeAuth() {
    ConsentFlow.revokeModules(context, allModules);
  }

  public void showRemoveDialog(final Activity activity, final LoginCallback loginCallback) {
    if (showConfirm) {
      final int defaultTitle = defaultTitleRes;
      final int removeTextRes = this.removeTextRes;
      final int type = featureType;
      // Values are copied into finals for the anonymous listener; on confirm the callback hears
      // the change before the modules are revoked.
      new RemoveAuthDialog(activity, defaultTitle, removeTextRes, dataWrapper.getFeatureId(), new RemoveAuthDialog.Listener() {
        @Override
        public void onConfirm() {
          if (loginCallback != null) {
            loginCallback.onAuthChanged(type, false, null);
          }
          revokeAuth();
          Analytics.logSourceEvent("click_confirm_remove_auth_dialog", featureName);
        }

        @Override
        public void onCancel() {
          if (loginCallback != null) {
            loginCallback.onCancel();
          }
          Analytics.logSourceEvent("click_cancel_remove_auth_dialog", featureName);
        }
      }).show();
    } else {
      if (loginCallback != null) {
        loginCallback.onAuthChanged(featureType, false, null);
      }
      revokeAuth();
      Analytics.logSourceEvent("click_confirm_remove_auth_dialog", featureName);
    }
    // Logged on both branches, including when showConfirm is false and no dialog appears.
    Analytics.logFeatureWithSource("show_event_display_remove_auth_dialog", featureName);
  }

  public void showRequestDialog(final Activity activity, final LoginCallback loginCallback) {
    final int imageResId = imageRes;
    final int titleResId = titleRes;
    final int featureType = this.featureType;
    if (imageResId == -1) {
      // Type 128 without an image bypasses ConsentFlow and the LoginCallback entirely, so no
      // result is reported back here.
      if (featureType == 128) {
        CallShowHelper.requestAuth(context);
      } else {
        ConsentFlow.requestConsent(activity, dataWrapper, new ConsentCallback() {
          @Override
          protected void onAgreed() {
            if (loginCallback != null) {
              loginCallback.onAuthChanged(featureType, true, null);
            }
            Analytics.logSourceEvent("click_agree_request_auth_dialog", featureName);
          }

          @Override
          protected void onRejected() {
            if (loginCallback != null) {
              loginCallback.onCancel();
            }
            Analytics.logSourceEvent("click_cancel_request_auth_dialog", featureName);
          }
        });
      }
    } else {
      // Features with an image put their own dialog in front of ConsentFlow: interceptConsent
      // shows it and returns true, and the outcome is reported from that dialog's listener, which
      // is why onAgreed and onRejected stay empty.
      ConsentFlow.requestConsent(activity, dataWrapper, new ConsentCallback() {

        boolean showDialog = true;

        @Override
        protected boolean interceptConsent(final ConsentListener listener) {
          if (showDialog) {
            // On confirm, the listener supplied by ConsentFlow is both passed to the callback and
            // filled with allModules.
            new RequestAuthDialog(activity, imageResId, titleResId, dataWrapper.getFeatureId(), descriptions, new RequestAuthDialog.Listener() {
              @Override
              public void onConfirm() {
                if (loginCallback != null) {
                  loginCallback.onAuthChanged(featureType, true, listener);
                }
                fillModules(listener);
                Analytics.logSourceEvent("click_agree_request_auth_dialog", featureName);
              }

              @Override
              public void onCancel() {
                if (loginCallback != null) {
                  loginCallback.onCancel();
                }
                Analytics.logSourceEvent("click_cancel_request_auth_dialog", featureName);
              }
            }).show();
          } else {
            if (loginCallback != null) {
              loginCallback.onAuthChanged(featureType, true, listener);
            }
            fillModules(listener);
            Analytics.logSourceEvent("click_agree_request_auth_dialog", featureName);
          }
          return true;
        }

        @Override
        protected void onAgreed() {

        }

        @Override
        protected void onRejected() {

        }
      });
    }
    Analytics.logFeatureWithSource("show_event_display_request_auth_dialog", featureName);
  }

  /**
   * Acts as a toggle: an authorized feature offers removal, any other offers the grant request.
   */
  public void showAuthDialog(Activity activity, LoginCallback loginCallback) {
    if (isAuthorized()) {
      showRemoveDialog(activity, loginCallback);
    } else {
      showRequestDialog(activity, loginCallback);
    }
  }
}
