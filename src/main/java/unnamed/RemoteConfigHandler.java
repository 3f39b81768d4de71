/*
 * Reacts to remote configuration events for the app's trade modules. onActivateSuccess schedules a
 * one-time questionnaire after a referrer activation. onFileUpdate applies file updates in the
 * core process and reloads push settings. onRemoteConfigUpdate routes each changed config, by
 * module name and then by config name, to the manager that must reload it. Every path reads
 * AppContextHolder.context, which must hold the Application before these callbacks arrive.
 */
package unnamed;

import android.app.Application;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.wasp.sdk.push.PushSdkProp;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.welmero.bean.ActivationBean;
import org.welmero.bean.RemoteConfigUpdateBean;

/**
 * On remote config updated event handler
 */

public final class RemoteConfigHandler implements RemoteConfigListener {
    /**
     * May be null; onFileUpdate checks it before notifying, and it is notified only from the core
     * process.
     */
    private FileUpdateListener fileListener;

    public RemoteConfigHandler(FileUpdateListener listener) {
        fileListener = listener;
    }

    @Override
    public final void onActivateSuccess(ActivationBean bean) {
        if (bean != null) {
            // Only activations whose reason is "referrer" lead to a questionnaire, and bean.reason
            // must be non-null here. Because of this check, fromReferrer below is always true
            // inside this branch.
            if (bean.reason.equals("referrer")) {
                Application application = AppContextHolder.context;
                boolean fromReferrer = "referrer".equals(bean.reason);
                // Any exception while building or scheduling is swallowed, so a failure simply
                // means no questionnaire is shown.
                try {
                    QuestionnaireConfig.Builder builder = new QuestionnaireConfig.Builder();
                    builder.config.sceneId = AppContextHolder.sceneId;
                    builder.config.source = AppContextHolder.source;
                    builder.config.listener = new ConfigValueListener(this);
                    if (fromReferrer) {
                        builder.config.deviceId = DeviceIdentity.getDeviceId(application);
                        String userId = DeviceIdentity.getUserId(application);
                        // An empty user id falls back to the IMEI. If the device id or the
                        // resulting user id is empty, nothing is scheduled.
                        builder.config.userId = TextUtils.isEmpty(userId) ? DeviceIdentity.getImei(application) : userId;
                        if (builder.config != null && !TextUtils.isEmpty(builder.config.deviceId)
                                && !TextUtils.isEmpty(builder.config.userId)) {
                            QuestionnaireConfig config = builder.config;
                            // The questionnaire is scheduled only once
                            if (!PreferenceManager.getDefaultSharedPreferences(application)
                                    .getBoolean("show_questionnaire_before", false)) {
                                // The flag is written before the Timer is created, so an exception
                                // during scheduling still blocks any later attempt.
                                PreferenceManager.getDefaultSharedPreferences(application).edit()
                                        .putBoolean("show_questionnaire_before", true).apply();
                                QuestionnaireConfig.PendingSceneCallback callback =
                                        new QuestionnaireConfig.PendingSceneCallback(config, application);
                                QuestionnaireRequest.Params params = new QuestionnaireRequest.Params();
                                params.deviceId = config.deviceId;
                                params.userId = config.userId;
                                params.sceneId = config.sceneId;
                                // getDelayMinutes gives the delay in minutes and toMillis converts
                                // it, so 5 becomes 300000 ms. The timer itself is handed to
                                // ShowTask along with the NotifyReadyTask.
                                Timer timer = new Timer();
                                long delayMinutes = config.getDelayMinutes();
                                timer.schedule(config.new ShowTask(delayMinutes, timer,
                                                new QuestionnaireConfig.NotifyReadyTask(config, application, callback,
                                                        params)),
                                        TimeUnit.MINUTES.toMillis(delayMinutes));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public final void onFileUpdate(String file, String action) {
        // The core process is named after the package plus ":core", as in "<package>:core"; only
        // there are updates applied and the listener notified.
        Application application = AppContextHolder.context;
        String process = AppUtils.getProcessName();
        String corePro = application.getPackageName() + ":core";
        if (corePro.equals(process)) {
            // applyUpdate runs only for actions that FileUpdateHelper accepts, but the listener
            // below is told about every file either way.
            if (FileUpdateHelper.getInstance(application).accepts(action)) {
                FileUpdateHelper.getInstance(application).applyUpdate();
            }

            if (fileListener != null) {
                fileListener.onFileUpdated(file);
            }
        }

        // This check runs in every process, not only the core one, and the push properties reload
        // on TaskExecutor2 rather than on the calling thread.
        if (file.contains("push_global.prop")) {
            TaskExecutor2.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    PushSdkProp.reload(AppContextHolder.context);
                }
            });

        }
    }

    @Override
    public final void onRemoteConfigUpdate(RemoteConfigUpdateBean bean) {
        if (bean == null) {
            return;
        }
        List<RemoteConfigUpdateBean.ModuleBean> moduleBeanList = bean.moduleBeanList;
        if (moduleBeanList == null) {
            return;
        }

        // Null entries, unnamed modules and modules outside the nine listed names are skipped.
        // Module names match ignoring case, while the config names below must match exactly.
        for (RemoteConfigUpdateBean.ModuleBean updateBean : moduleBeanList) {
            if (updateBean == null) {
                continue;
            }

            if (TextUtils.isEmpty(updateBean.moduleName)) {
                continue;
            }

            if (!"Trade_NotifyAds".equalsIgnoreCase(updateBean.moduleName) &&
                    !"Trade_CallShow".equalsIgnoreCase(updateBean.moduleName) &&
                    !"Trade_AppExit".equalsIgnoreCase(updateBean.moduleName) &&
                    !"g_trade_locker_v5_ad".equalsIgnoreCase(updateBean.moduleName) &&
                    !"g_trade_locker_v5".equalsIgnoreCase(updateBean.moduleName) &&
                    !"Trade_Uninstall".equalsIgnoreCase(updateBean.moduleName) &&
                    !"g_trade_splash_v2".equalsIgnoreCase(updateBean.moduleName) &&
                    !"g_popup_scene".equalsIgnoreCase(updateBean.moduleName) &&
                    !"Trade_SkConfig".equalsIgnoreCase(updateBean.moduleName)) {
                continue;
            }

            List<RemoteConfigUpdateBean.ConfigUpdateBean> configUpdateBeanList = updateBean.configUpdateBeanList;

            // Nothing is reloaded without an application context or with a null or empty config
            // list.
            if (AppContextHolder.context != null && null != configUpdateBeanList &&
                    !configUpdateBeanList.isEmpty()) {
                for (RemoteConfigUpdateBean.ConfigUpdateBean configUpdateBean :
                        configUpdateBeanList) {
                    // The module name is fixed for this inner loop, so the same branch is chosen
                    // for every config bean; within it, each config name is compared with the
                    // names that branch reacts to.
                    if ("g_trade_locker_v5_ad".equalsIgnoreCase(updateBean.moduleName) ||
                            "g_trade_locker_v5".equalsIgnoreCase(updateBean.moduleName)) {
                        Application application = AppContextHolder.context;
                        String configName = configUpdateBean.configName;
                        LockerSettingsManager lockerManager = LockerSettingsManager.getInstance(application);
                        if (!TextUtils.isEmpty(configName)) {
                            if (TextUtils.equals(configName, "CPBVvKl")) {
                                lockerManager.reloadConfig();
                            }
                            if (TextUtils.equals(configName, "UGHMare")) {
                                // forceEnable is the locker force value, 0 by default. A
                                // restricted environment turns any positive value into 0. Above 0
                                // forces the locker on, below 0 forces it off, and 0 leaves the
                                // setting untouched; for example, 1 in a restricted environment
                                // becomes 0, so nothing changes.
                                int forceEnable = lockerManager.getInt("locker.setting.force.enable", "UGHMare", 0);
                                if (LockerEnvironment.isRestricted(lockerManager.context) && forceEnable > 0) {
                                    forceEnable = 0;
                                }
                                if (forceEnable > 0) {
                                    LockerSettings.init(lockerManager.context);
                                    LockerSettings.setForceEnabled(lockerManager.context, true);
                                } else if (forceEnable < 0) {
                                    LockerSettings.init(lockerManager.context);
                                    LockerSettings.setForceEnabled(lockerManager.context, false);
                                }
                            }
                        }
                    } else if ("Trade_CallShow".equalsIgnoreCase(updateBean.moduleName)) {
                        // 通话视屏的各个配置
                        CallShowManager callShowManager = CallShowManager.getInstance(AppContextHolder.context);
                        String configName = configUpdateBean.configName;
                        if (!TextUtils.isEmpty(configName)) {
                            // Each matching name triggers its own reload, and the names are
                            // distinct, so at most one reload runs per config bean.
                            if (TextUtils.equals(configName, "Wgu9nR")) {
                                callShowManager.reloadSwitchConfig();
                            }
                            if (TextUtils.equals(configName, "va48oea")) {
                                callShowManager.reloadAdConfig();
                            }
                            if (TextUtils.equals(configName, "MPE2HLs")) {
                                callShowManager.reloadShowConfig();
                            }
                            TextUtils.equals(configName, "nPDxhL7");
                        }
                    } else if ("Trade_AppExit".equalsIgnoreCase(updateBean.moduleName)) {
                        AppExitManager appExitManager = AppExitManager.getInstance(AppContextHolder.context);
                        String configName = configUpdateBean.configName;
                        if (!TextUtils.isEmpty(configName) && TextUtils.equals(configName, "XPNQejK")) {
                            appExitManager.reloadConfig();
                        }
                    } else if ("Trade_NotifyAds".equalsIgnoreCase(updateBean.moduleName)) {
                        NotifyAdsManager notifyAdsManager = NotifyAdsManager.getInstance(AppContextHolder.context);
                        String configName = configUpdateBean.configName;
                        if (!TextUtils.isEmpty(configName) && TextUtils.equals(configName, "XG9OKIh")) {
                            notifyAdsManager.reloadConfig();
                        }
                    } else if ("Trade_Uninstall".equalsIgnoreCase(updateBean.moduleName)) {
                        UninstallManager uninstallManager = UninstallManager.getInstance(AppContextHolder.context);
                        String configName = configUpdateBean.configName;
                        if (!TextUtils.isEmpty(configName)) {
                            if (TextUtils.equals(configName, "aapf7zE")) {
                                // Both reloads take the manager's own context rather than
                                // AppContextHolder.context.
                                uninstallManager.reloadConfig(uninstallManager.context);
                            }
                            if (TextUtils.equals(configName, "XG9qzdx")) {
                                uninstallManager.reloadAdConfig(uninstallManager.context);
                            }
                        }
                    } else if ("g_trade_splash_v2".equalsIgnoreCase(updateBean.moduleName)) {
                        Application application = AppContextHolder.context;
                        String configName = configUpdateBean.configName;
                        if (!TextUtils.isEmpty(configName) && TextUtils.equals(configName, "aw9XCf")) {
                            SplashManager.getInstance(application).reloadConfig();
                        }
                    } else if ("g_popup_scene".equalsIgnoreCase(updateBean.moduleName)) {
                        Application application = AppContextHolder.context;
                        String configName = configUpdateBean.configName;
                        // PopupScene and PopupSceneHelper are both fetched for every config bean
                        // of this module, even when neither name matches; each reloads only for
                        // its own name.
                        PopupScene popupScene = PopupScene.getInstance(application);
                        if (!TextUtils.isEmpty(configName) && TextUtils.equals(configName, "9YRKqP")) {
                            popupScene.reloadConfig();
                        }
                        PopupSceneHelper popupSceneHelper = PopupSceneHelper.getInstance(application);
                        if (!TextUtils.isEmpty(configName) && TextUtils.equals(configName, "bHzmUqD")) {
                            popupSceneHelper.reloadConfig();
                        }
                    } else if ("Trade_SkConfig".equalsIgnoreCase(updateBean.moduleName)) {
                        Application application = AppContextHolder.context;
                        String configName = configUpdateBean.configName;
                        if (!TextUtils.isEmpty(configName)) {
                            // Two names reload the control config itself, and three other names
                            // reset the rules.
                            if (TextUtils.equals(configName, "CHC1nlA")
                                    || TextUtils.equals(configName, "pGQe4Oe")) {
                                ControlManager.getInstance(application).reloadConfig();
                            }
                            if (TextUtils.equals(configName, "3HNIBXP")
                                    || TextUtils.equals(configName, "iasXA9Y")
                                    || TextUtils.equals(configName, "OaPUOwO")) {
                                // Cached rules and records are emptied before reloadRules runs, so
                                // nothing from before the reload is left in the manager's state.
                                ControlState state = ControlManager.getInstance(application).state;
                                if (state.cachedRules != null) {
                                    state.cachedRules.clear();
                                }
                                if (state.cachedRecords != null) {
                                    state.cachedRecords.clear();
                                }
                                ControlManager.getInstance(application).reloadRules();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onRemoteGlobalConfigUpdate(List<String> list) {
        // Nothing
    }

    /**
     * Supplies long config values to the questionnaire config from ConfigValueReader, with 1 as
     * the default value passed in.
     */
    static final class ConfigValueListener implements LongValueListener {
        final RemoteConfigHandler handler;

        ConfigValueListener(RemoteConfigHandler handler) {
            this.handler = handler;
        }

        @Override
        public final long getLong(String key) {
            return ConfigValueReader.getLong(key, 1L);
        }
    }
}
