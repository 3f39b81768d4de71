package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.fantasy.manager.activity.FantasyConsentActivity;
import com.fantasy.manager.api.ExposedDataWrapper;
import com.fantasy.manager.api.GdprModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>Entry point for managing GDPR consent status and displaying consent UI.</p>
 *
 * <h3>Query</h3>
 * {@link #hasConsent(Context, String, String)},
 * {@link #hasModuleConsent(Context, ArrayList)},
 * {@link #hasFeatureConsent(Context, String, ArrayList)},
 * {@link #hasModuleDataConsent(Context, String, String)}
 *
 * <h3>Write</h3>
 * {@link #grantModules(Context, ArrayList)},
 * {@link #revokeModules(Context, ArrayList)},
 * {@link #grantItems(Context, String, ArrayList)},
 * {@link #grantFeature(Context, String, String)}
 *
 * <h3>Consent UI</h3>
 * {@link #requestConsent(Context, com.fantasy.manager.api.ExposedDataWrapper, ConsentCallback)}
 *
 * <p>Collection rules are defined by {@link ConsentChecker}.</p>
 *
 */
public final class ConsentFlow {

    /** callbackId → BroadcastReceiver for consent result tracking. */
    static ConcurrentHashMap<Long, ReceiverEntry> pendingReceivers = new ConcurrentHashMap<>();

    /* 已注册的结果接收器 */
    static final class ReceiverEntry {
        BroadcastReceiver receiver;
    }

    /**
     * Check whether the user has granted consent for the given modules.
     *
     * @param list module info with module ids and data item ids
     * @return true if all module data items are granted
     */
    public static boolean hasModuleConsent(Context context, ArrayList<ConsentModule> list) {
        ConsentUtils.ensureInit(context);
        if (list != null && list.size() != 0) {
            for (ConsentModule consentModule : list) {
                Iterator<String> iterator = consentModule.dataIds.iterator();

                while (iterator.hasNext()) {
                    String data = iterator.next();
                    if (!ConsentUtils.isAllowed(consentModule.moduleId, data)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Check whether the user has granted consent for the given data item values.
     *
     * @param featureId the feature（Module or Feature）to check
     * @param values    list of data item values to validate
     * @return true if all items have been granted
     */
    public static boolean hasFeatureConsent(Context context, String featureId, ArrayList<String> values) {
        ConsentUtils.ensureInit(context);

        boolean result = true;
        if (!TextUtils.isEmpty(featureId) && values != null && values.size() != 0) {
            Iterator<String> iterator = values.iterator();

            while (iterator.hasNext()) {
                String data = iterator.next();
                result = ConsentUtils.isAllowed(featureId, data);
                if (!result) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Check whether a specific data item has been granted.
     *
     * @param feature feature or module id
     * @param value   data item value
     * @return true if granted
     */
    public static boolean hasConsent(Context context, String feature, String value) {
        ConsentUtils.ensureInit(context);
        return TextUtils.isEmpty(feature) || TextUtils.isEmpty(value) || ConsentUtils.isAllowed(feature, value);
    }

    /**
     * Check whether all data items for a feature are granted, using a configuration file.
     *
     * @param configFile xml config file name in assets/g_c/
     * @param feature    feature（Module or Feature）id
     * @return true if all data items are granted
     */
    public static boolean hasModuleDataConsent(Context context, String configFile, String feature) {
        ConsentUtils.ensureInit(context);
        ExposedDataWrapper wrapper = ConsentXmlParser.loadConfig(context, configFile, feature);
        if (!TextUtils.isEmpty(feature)) {
            List<GdprModule> modules = wrapper.getModuleList();
            Iterator<GdprModule> iterator = modules.iterator();

            while(true) {
                if (!iterator.hasNext()) {
                    break;
                }
                GdprModule module = iterator.next();
                String moduleId = module.getModuleId();
                ArrayList<GdprModule.ModuleData> dataList = module.getDataList();
                Iterator<GdprModule.ModuleData> dataIterator = dataList.iterator();

                while (dataIterator.hasNext()) {
                    GdprModule.ModuleData data = dataIterator.next();
                    if (!ConsentUtils.isAllowed(moduleId, data.id)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    public static void grantModules(Context context, ArrayList<ConsentModule> moduleList) {
        ConsentUtils.ensureInit(context);
        saveConsent(moduleList, (ArrayList) null);
    }

    /**
     * Store individual data items within a feature as granted (status 1).
     *
     * @param featureId the feature the items belong to
     * @param values    list of data item values
     */
    public static void grantItems(Context context, String featureId, ArrayList<String> values) {
        ConsentUtils.ensureInit(context);

        if (!TextUtils.isEmpty(featureId) && values != null && values.size() != 0) {
            List<ConsentRecord> records = new ArrayList<>();
            Iterator<String> iterator = values.iterator();

            while (iterator.hasNext()) {
                String name = iterator.next();
                ConsentRecord record = new ConsentRecord(featureId, name, 1);
                records.add(record);
            }

            ConsentStore store = BundleSender.getInstance().consentStore;
            store.save(records);
        }
    }

    /**
     * Grant consent for all data items in a feature using a configuration file.
     *
     * @param configFile xml config file name in assets/g_c/
     * @param feature    feature id
     */
    public static void grantFeature(Context context, String configFile, String feature) {
        ConsentUtils.ensureInit(context);

        ArrayList<ConsentModule> moduleList = new ArrayList<>();
        ExposedDataWrapper wrapper = ConsentXmlParser.loadConfig(context, configFile, feature);
        List<GdprModule> modules = wrapper.getModuleList();
        Iterator<GdprModule> iterator = modules.iterator();

        while (iterator.hasNext()) {
            GdprModule module = iterator.next();
            ConsentModule consentModule = new ConsentModule();
            consentModule.moduleId = module.getModuleId();
            ArrayList<GdprModule.ModuleData> dataList = module.getDataList();
            Iterator<GdprModule.ModuleData> dataIterator = dataList.iterator();

            ConsentModule copyModule = consentModule;
            while (dataIterator.hasNext()) {
                GdprModule.ModuleData data = dataIterator.next();
                copyModule.dataIds.add(data.id);
            }
            moduleList.add(copyModule);
        }

        saveConsent(moduleList, (ArrayList) null);
    }

    private static void saveConsent(ArrayList<ConsentModule> willAdd, ArrayList<ConsentModule> willRemove) {
        if (willAdd != null) {
            List<ConsentRecord> records = new ArrayList<>();
            Iterator<ConsentModule> iterator = willAdd.iterator();

            while (iterator.hasNext()) {
                ConsentModule module = iterator.next();
                Iterator<String> dataIterator = module.dataIds.iterator();

                while (dataIterator.hasNext()) {
                    String dataId = dataIterator.next();

                    ConsentRecord record = new ConsentRecord(module.moduleId, dataId, 1);
                    records.add(record);
                }
            }

            ConsentStore store = BundleSender.getInstance().consentStore;
            store.save(records);
        }

        if (willRemove != null) {
            List<ConsentRecord> records = new ArrayList<>();
            List<String> names = new ArrayList<>();
            Iterator<ConsentModule> iterator =willRemove.iterator();

            while (iterator.hasNext()) {
                ConsentModule module = iterator.next();
                names.add(module.moduleId);
                Iterator<String> dataIterator = module.dataIds.iterator();

                while (dataIterator.hasNext()) {
                    String dataId = dataIterator.next();

                    names.add(dataId);
                    ConsentRecord record = new ConsentRecord(module.moduleId, dataId, 0);
                    records.add(record);
                }
            }

            ConsentLogger.report(names);
            ConsentStore store = BundleSender.getInstance().consentStore;
            store.save(records);
        }
    }

    static ArrayList<ConsentModule> toModuleEntries(ArrayList<GdprModule> moduleList) {
        ArrayList<ConsentModule> entries = new ArrayList<>();
        Iterator<GdprModule> iterator = moduleList.iterator();

        while (iterator.hasNext()) {
            GdprModule module = iterator.next();
            ConsentModule consentModule = new ConsentModule();
            Iterator<GdprModule.ModuleData> dataIterator = module.getDataList().iterator();

            while (dataIterator.hasNext()) {
                GdprModule.ModuleData data = dataIterator.next();
                consentModule.moduleId = module.getModuleId();
                String dataId = data.id;
                consentModule.addData(dataId);
            }

            entries.add(consentModule);
        }

        return entries;
    }

    /**
     * Show the consent UI and check if data collection is allowed.
     *
     * <p>If all data items are already granted, the callback's onAgreed is called directly.
     * Otherwise, either the {@link ConsentCallback#interceptConsent(ConsentListener)} return {@code true}
     * (intercept default UI), or a default consent UI is shown to the user.</p>
     *
     * @param backlibCtx consent data wrapper containing modules and UI configuration
     * @param callback consent callback for result reporting
     */
    public static void requestConsent(Context context, ExposedDataWrapper backlibCtx, ConsentCallback callback) {
        ConsentUtils.ensureInit(context);
        ArrayList<GdprModule> moduleList = backlibCtx.getModuleList();
        if (moduleList != null && moduleList.size() != 0) {
            Iterator<GdprModule> iterator = moduleList.iterator();

            while (iterator.hasNext()) {
                GdprModule module = iterator.next();
                String moduleId = module.getModuleId();
                ArrayList<GdprModule.ModuleData> dataList = module.getDataList();
                Iterator<GdprModule.ModuleData> dataIterator = dataList.iterator();

                while (dataIterator.hasNext()) {
                    GdprModule.ModuleData data = dataIterator.next();
                    if (ConsentUtils.isAllowed(moduleId, data.id)) {
                        continue;
                    }

                    // An item is not granted yet: show the default UI unless the callback intercepts it.
                    boolean intercepted = callback.interceptConsent(new ConsentListener() {
                        @Override
                        public final void onConsent(ArrayList<ConsentModule> modules) {
                            saveConsent(modules, (ArrayList) null);
                        }
                    });

                    if (!intercepted) {
                        long callbackId = System.currentTimeMillis();
                        final long requestId = callbackId;
                        backlibCtx.forceUserSelectAtLeastOneItem(true);
                        FantasyConsentActivity.start(context, callbackId, backlibCtx);
                        BroadcastReceiver receiver = new BroadcastReceiver() {
                            @Override
                            public final void onReceive(Context context, Intent receivedIntent) {
                                long callbackId = receivedIntent.getLongExtra("time_key", 0L);
                                if (callbackId != requestId) {
                                    return;
                                }
                                receivedIntent.getIntExtra("result", 0);
                                ArrayList<GdprModule> rejectedModules = receivedIntent.getParcelableArrayListExtra("reject_feature");
                                ArrayList<GdprModule> grantedModules;
                                grantedModules = receivedIntent.getParcelableArrayListExtra("agree_feature");

                                if (grantedModules != null && grantedModules.size() > 0) {
                                    ConsentFlow.toModuleEntries(grantedModules);
                                    callback.onAgreed();
                                }

                                if (rejectedModules != null && rejectedModules.size() > 0) {
                                    ConsentFlow.toModuleEntries(rejectedModules);
                                    callback.onRejected();
                                }

                                BroadcastReceiver cb = null;
                                if (ConsentFlow.pendingReceivers.containsKey(callbackId)) {
                                    cb = ConsentFlow.pendingReceivers.get(callbackId).receiver;
                                }

                                if (context != null && cb != null) {
                                    context.getApplicationContext().unregisterReceiver(cb);
                                    if (ConsentFlow.pendingReceivers != null && ConsentFlow.pendingReceivers.containsKey(callbackId)) {
                                        ConsentFlow.pendingReceivers.remove(callbackId);
                                    }
                                }
                            }
                        };

                        IntentFilter filter = new IntentFilter("com.permission.user.operation");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            context.getApplicationContext().registerReceiver(receiver, filter);
                        }

                        ReceiverEntry entry = new ReceiverEntry();
                        entry.receiver = receiver;
                        pendingReceivers.put(callbackId, entry);
                    }
                    return;
                }
            }
        }

        toModuleEntries(moduleList);
        callback.onAgreed();
    }

    /**
     * Revoke previously granted consent for modules.
     *
     * @param list module info to revoke consent for
     */
    public static void revokeModules(Context context, ArrayList<ConsentModule> list) {
        ConsentUtils.ensureInit(context);
        if (list != null && list.size() != 0) {
            saveConsent((ArrayList) null, list);
        }
    }
}
