/*
 * Loads consent settings from XML files under the assets folder g_c/. Each file is parsed into a
 * map from feature id to ExposedDataWrapper, and that map is cached per file name in
 * wrappersByFile. On a cache miss, loadConfig first parses datas_config.xml, whose data elements
 * fill dataDescriptions, and then the requested file. parseTags walks the start tags and uses
 * per-file stacks of open feature and module ids to attach modules, info items and params to the
 * right wrapper; handleEndTag pops those stacks and fills in missing item descriptions. A receiver
 * registered on the first parse clears the caches when the locale changes, so the next load parses
 * again and resolves the strings once more through resolveString.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.fantasy.manager.api.ExposedDataWrapper;
import com.fantasy.manager.api.GdprModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <p>Parses consent configuration XML files from assets/g_c/ directory.</p>
 *
 * <h3>XML Format</h3>
 * <pre>{@code
 * <feature id="FEATURE_ID">
 *     <module id="MODULE_ID" desc="desc1,desc2" necessary="true|false">
 *         <info id="dataKey" desc="description" necessary="true|false" />
 *         <info id="dataKey2" desc="description" />
 *     </module>
 *     <param name="title" value="Title" />
 *     <param name="subtitle" value="Subtitle" />
 *     <param name="positiveButton" value="Agree" />
 *     <param name="negativeButton" value="Decline" />
 * </feature>
 * }</pre>
 *
 * <p>{@code <data id="dataKey" desc="description" />} entries supply descriptions for info
 * items that have none. Parameter values and descriptions are resolved as string resource
 * names when such a resource exists.</p>
 *
 */
public final class ConsentXmlParser {

    /**
     * Per config file name, a stack of module ids that are open and were added to a feature; info
     * elements attach their item to the module on top. Being static, these stacks outlive a single
     * parse.
     */
    private static StringKeyMap<String, Stack<String>> moduleStacks = new StringKeyMap();
    /**
     * Per config file name, a stack of open feature ids; module, info and param elements always
     * apply to the feature on top of it.
     */
    private static StringKeyMap<String, Stack<String>> featureStacks = new StringKeyMap();
    /**
     * Config file name to (feature id to wrapper). A null value marks a file dropped by the locale
     * receiver, and loadConfig treats it as a miss.
     */
    final static StringKeyMap<String, StringKeyMap<String, ExposedDataWrapper>> wrappersByFile = new StringKeyMap();
    /**
     * Data id to its raw desc text from data elements, shared across all files; for a repeated id
     * the later element replaces the earlier one.
     */
    final static StringKeyMap<String, String> dataDescriptions = new StringKeyMap<>();
    /**
     * Set after the first parseFile registers the locale receiver, so later parses do not register
     * another one.
     */
    private static boolean receiverRegistered = false;

    /**
     * Load consent configuration from a file and feature.
     *
     * @param context    application context
     * @param configName the configuration file name in assets/g_c/ (default: "g_c.xml")
     * @param featureId  the feature id
     * @return ExposedDataWrapper containing the parsed module list and UI config
     */
    public static ExposedDataWrapper loadConfig(Context context, String configName, String featureId) {
        // A null or empty name falls back to the default file.
        if (TextUtils.isEmpty(configName)) {
            configName = "g_c.xml";
        }

        // Adds the extension only when the name does not already end in "xml": "consent" becomes
        // "consent.xml", while "consent.xml" stays as it is.
        if (!configName.endsWith("xml")) {
            configName = configName + ".xml";
        }

        // Checked after the name is defaulted; an empty feature id throws instead of returning the
        // empty wrapper.
        if (TextUtils.isEmpty(featureId)) {
            throw new IllegalArgumentException("the feature must not be null or empty");
        }

        // Both maps are filled only on a miss; on a hit, currentCache is swapped for the cached
        // map and dataCache goes unused.
        StringKeyMap<String, ExposedDataWrapper> dataCache = new StringKeyMap<>();
        StringKeyMap<String, ExposedDataWrapper> currentCache = new StringKeyMap<>();
        // An entry set to null by the locale receiver fails this test, so both files are parsed
        // again.
        if (wrappersByFile.containsKey(configName) && wrappersByFile.get(configName) != null) {
            currentCache = wrappersByFile.get(configName);
        } else {
            // datas_config.xml is parsed first so that dataDescriptions is already filled when the
            // feature end tags of the requested file fill in descriptions. Its cache entry is
            // overwritten on every miss.
            parseFile(context, "datas_config.xml", dataCache);
            parseFile(context, configName, currentCache);
            wrappersByFile.put(configName, currentCache);
            wrappersByFile.put("datas_config.xml", dataCache);
        }

        // An unknown feature id yields ExposedDataWrapper.getInstance() rather than null;
        // ConsentFlow calls getModuleList on the result without a null check.
        return currentCache.containsKey(featureId) ? (ExposedDataWrapper)currentCache.get(featureId) : ExposedDataWrapper.getInstance();
    }

    /**
     * Same as loadConfig with the default file name.
     */
    public static ExposedDataWrapper loadDefault(Context context, String feature) {
        return loadConfig(context, (String)null, feature);
    }

    private static void parseFile(Context context, String configName, StringKeyMap<String, ExposedDataWrapper> wrapperMap) {
        // The single receiver is registered on the application context and listens for both the
        // system locale action and action.language.change.
        if (!receiverRegistered) {
            Context appContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
            filter.addAction("action.language.change");
            appContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public final void onReceive(Context ctx, Intent intent) {
                    if (ctx != null) {
                        // Every cached file is set to null rather than removed, and the
                        // descriptions are dropped, so strings are resolved again in the new
                        // language on the next load.
                        ConsentXmlParser.dataDescriptions.clear();
                        StringKeyMap<String, StringKeyMap<String, ExposedDataWrapper>> resourceMap = ConsentXmlParser.wrappersByFile;
                        Iterator<String> iterator = resourceMap.keySet().iterator();

                        while (iterator.hasNext()) {
                            String fileName = iterator.next();
                            ConsentXmlParser.wrappersByFile.put(fileName, null);
                        }
                        // loadConfig parses a file again once its cache entry is null.
                    }
                }
            }, filter);
            receiverRegistered = true;
        }

        // A missing asset or malformed XML is caught silently; wrapperMap keeps whatever was
        // parsed so far, and loadConfig still caches it.
        try {
            Resources assetManager = context.getResources();
            InputStream assetFile = assetManager.getAssets().open("g_c/" + configName);

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(assetFile, "UTF-8");
            parseTags(context, parser, wrapperMap, configName);
        } catch (IOException e) {
        } catch (XmlPullParserException e) {
        }
    }

    private static void parseTags(Context context, XmlPullParser parser, StringKeyMap<String, ExposedDataWrapper> wrapperMap, String configName) {
        String currentFeature;
        String infoId;
        // The values 1, 2 and 3 are the XmlPullParser constants END_DOCUMENT, START_TAG and
        // END_TAG. Starting at -1 makes the first pass just call next().
        int eventType = -1;

        while(eventType != 1) {
            if (eventType == 2) {
                currentFeature = parser.getName();
                int attrCount = parser.getAttributeCount();
                switch (currentFeature) {
                    case "feature":
                        // The feature id is read from the first attribute by position, not by
                        // name, so it must come first in the feature element.
                        infoId = parser.getAttributeValue(0);
                        if (wrapperMap.containsKey(infoId)) {
                            wrapperMap.remove(infoId);
                        }

                        // A feature id seen again in the same file replaces the earlier wrapper;
                        // the second put stores the wrapper with its feature id set.
                        wrapperMap.put(infoId, ExposedDataWrapper.getInstance());
                        wrapperMap.put(infoId, ExposedDataWrapper.getInstance().setFeatureId(infoId));

                        // Creates this file's stack on the first feature it sees.
                        if (featureStacks.containsKey(configName)) {
                            featureStacks.get(configName).push(infoId);
                        } else {
                            Stack<String> stack = new Stack();
                            stack.push(infoId);
                            featureStacks.put(configName, stack);
                        }
                        break;

                    case "data":
                        // A data element only records a description, which handleEndTag later
                        // copies to matching info items that lack one.
                        infoId = parser.getAttributeValue((String)null, "id");
                        String dataDesc = parser.getAttributeValue((String)null, "desc");
                        if (dataDescriptions.containsKey(infoId)) {
                            dataDescriptions.remove(infoId);
                        }

                        dataDescriptions.put(infoId, dataDesc);
                        break;

                    case "module":
                        infoId = parser.getAttributeValue((String)null,"id");
                        GdprModule currentModule = new GdprModule();
                        currentModule.setModuleId(infoId);
                        // Only the attribute count is checked, not which attributes are present.
                        // For example, <module id="m" desc="a,b"> has two attributes, so "a,b"
                        // splits into ["a","b"] and each part goes through resolveString. A module
                        // with only id and necessary also has two attributes, but desc is null and
                        // gives an empty list.
                        if (attrCount >= 2) {
                            String desc = parser.getAttributeValue(null, "desc");
                            String[] parts = desc != null ? desc.split(",") : new String[0];
                            ArrayList<String> descParts = new ArrayList<>(parts.length);
                            String[] partsArray = parts;
                            int partCount = parts.length;
                            String part;
                            for (int j = 0; j < partCount; j++) {
                                part = partsArray[j];
                                part = resolveString(context, part);
                                descParts.add(part);
                            }
                            currentModule.setModuleDesc(descParts);
                        }

                        if (attrCount >= 3) {
                            String necessaryStr = parser.getAttributeValue((String)null, "necessary");
                            // Anything other than the exact text "false", including a missing
                            // attribute, makes the module necessary.
                            boolean necessary = "false".equals(necessaryStr) ? false : true;
                            currentModule.setNecessary(necessary);
                        }

                        // The module goes to the feature on top of this file's stack. If no
                        // wrapper matches, the module is not kept and its id is not pushed.
                        String currentModuleKey = null;
                        if (featureStacks.containsKey(configName)) {
                            currentModuleKey = featureStacks.get(configName).peek();
                        }

                        ExposedDataWrapper wrapper = wrapperMap.get(currentModuleKey);
                        if (wrapper != null) {
                            wrapper.getModuleList().add(currentModule);

                            if (moduleStacks.containsKey(configName)) {
                                moduleStacks.get(configName).push(infoId);
                            } else {
                                Stack<String> stack = new Stack();
                                stack.push(infoId);
                                moduleStacks.put(configName, stack);
                            }
                        }

                        break;

                    case "info":
                        // Info elements without attributes are ignored.
                        if (parser.getAttributeCount() > 0) {
                            currentModuleKey = "";

                            if (featureStacks.containsKey(configName)) {
                                currentModuleKey = featureStacks.get(configName).peek();
                            }

                            wrapper = wrapperMap.get(currentModuleKey);
                            if (wrapper != null) {
                                ArrayList<GdprModule> moduleList = wrapper.getModuleList();
                                GdprModule.ModuleData moduleData = new GdprModule.ModuleData();
                                // Attributes are matched by name, so their order does not matter,
                                // and unknown names are skipped.
                                for (int i = 0; i < attrCount; i++) {
                                    String qname = parser.getAttributeName(i);
                                    String value = parser.getAttributeValue((String)null,qname);
                                    switch (qname) {
                                        case "id":
                                            moduleData.id = value;
                                            break;

                                        case "necessary":
                                            // This reads the opposite way from the module flag:
                                            // necessary="false" sets unnecessary to true, and any
                                            // other given value sets it to false.
                                            moduleData.unnecessary = "false".equals(value) ? true : false;
                                            break;

                                        case "desc":
                                            moduleData.desc = resolveString(context, value);
                                            break;

                                    }
                                }

                                // The item is added to every module in the current feature whose
                                // id equals the top of this file's module stack, so duplicate
                                // module ids each receive it.
                                String parentModuleKey = "";
                                if (moduleStacks.containsKey(configName)) {
                                    parentModuleKey = moduleStacks.get(configName).peek();
                                }

                                if (!TextUtils.isEmpty(parentModuleKey)) {
                                    Iterator<GdprModule> iterator = moduleList.iterator();

                                    while (iterator.hasNext()) {
                                        GdprModule present = iterator.next();
                                        String str = parentModuleKey;
                                        String id = present.getModuleId();
                                        boolean isSame = str.equals(id);

                                        if (isSame) {
                                            ArrayList<GdprModule.ModuleData> dataList = present.getDataList();
                                            dataList.add(moduleData);
                                        }
                                    }
                                }
                            }

                        }
                        break;

                    case "param":
                        // The name attribute picks which UI text to set, and the value goes
                        // through resolveString; unknown names change nothing.
                        if (parser.getAttributeCount() > 0) {
                            currentModuleKey = "";

                            if (featureStacks.containsKey(configName)) {
                                currentModuleKey = featureStacks.get(configName).peek();
                            }

                            wrapper = wrapperMap.get(currentModuleKey);
                            if (wrapper != null) {
                                String paramName = parser.getAttributeValue((String)null, "name");
                                String paramVal = parser.getAttributeValue((String)null, "value");
                                switch (paramName) {
                                    case "title":
                                        wrapper.setTitle(resolveString(context, paramVal));
                                        break;

                                    case "subtitle":
                                        wrapper.setSubTitle(resolveString(context, paramVal));
                                        break;

                                    case "positiveButton":
                                        wrapper.setPositiveButton(resolveString(context, paramVal));
                                        break;

                                    case "negativeButton":
                                        wrapper.setNegativeButton(resolveString(context, paramVal));
                                        break;
                                }
                            }
                        }
                        break;
                }
            } else if (eventType == 3) {
                // End tags only matter for feature and module, where they pop the stacks.
                handleEndTag(context, parser, wrapperMap, configName);
            }

            // A parse or read error during next() ends the loop as if the document had ended,
            // keeping what was built so far.
            try {
                eventType = parser.next();
            } catch (XmlPullParserException e) {
                eventType = XmlPullParser.END_DOCUMENT;
            } catch (IOException e) {
                eventType = XmlPullParser.END_DOCUMENT;
            }
        }

    }

    private static void handleEndTag(Context context, XmlPullParser parser, StringKeyMap<String, ExposedDataWrapper> wrapperMap, String configName) {
        String currentFeature;
        switch(parser.getName()) {
            // Closing a feature pops its id and, for each item with an empty desc whose id is in
            // dataDescriptions, resolves that description. For example, <data id="k" desc="r"/>
            // gives an info item with id "k" and no desc the text of resolveString("r").
            case "feature":
                currentFeature = "";
                if (!featureStacks.isEmpty() && featureStacks.containsKey(configName)) {
                    Stack<String> featureStack = featureStacks.get(configName);
                    if (!featureStack.isEmpty()) {
                        currentFeature = featureStack.pop();
                        Set<String> knownDataIds = dataDescriptions.keySet();
                        ExposedDataWrapper wrapper = wrapperMap.get(currentFeature);
                        if (wrapper != null) {
                            Iterator<GdprModule> moduleIterator = wrapper.getModuleList().iterator();

                            while (moduleIterator.hasNext()) {
                                GdprModule module = moduleIterator.next();
                                for (GdprModule.ModuleData data : module.getDataList()) {
                                    String currentDataId = data.id;
                                    if (knownDataIds.contains(currentDataId) && TextUtils.isEmpty(data.desc)) {
                                        data.desc = resolveString(context, (String)dataDescriptions.get(currentDataId));
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Closing a module pops its id; if this file has no module stack yet, an empty one is
            // created.
            case "module":
                if (moduleStacks.containsKey(configName)) {
                    Stack<String> moduleStack = moduleStacks.get(configName);
                    if (!moduleStack.isEmpty()) {
                        moduleStack.pop();
                    }
                } else {
                    moduleStacks.put(configName, new Stack());
                }
        }

    }

    /**
     * Treats rawStr as a string resource name, looked up first under the Java package of the
     * context's class and then under the app package name. If found, its text in the current
     * locale is returned; otherwise the raw text is returned and an error is logged. For example,
     * "Agree" with no matching resource stays "Agree". Any exception also returns the raw text.
     */
    private static String resolveString(Context context, String rawStr) {
        String resolvedStr = rawStr;
        try {
            Resources resources = context.getResources();
            int resId = resources.getIdentifier(rawStr, "string", context.getClass().getPackage().getName());
            if (resId == 0) {
                resId = resources.getIdentifier(rawStr, "string", context.getPackageName());
            }

            if (resId != 0) {
                resolvedStr = resources.getString(resId);
            } else {
                Log.e("Fantasy.XmlParser", "res/string.xml of  is missing!");
            }
        } catch (Exception e) {
        }

        return resolvedStr;
    }
}
