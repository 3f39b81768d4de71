package unnamed;

import android.content.Context;

import com.fantasy.manager.api.ExposedDataWrapper;

/**
 * Consent data of the lock-screen features: the modules of the given features of the default
 * consent configuration, together in one wrapper.
 */
public final class LockerManager {

    public static ExposedDataWrapper loadExposedData(Context context, String[] featureIds) {
        ExposedDataWrapper result = ExposedDataWrapper.getInstance();
        if (featureIds == null) {
            return result;
        }
        for (String featureId : featureIds) {
            ExposedDataWrapper wrapper = ConsentXmlParser.loadDefault(context, featureId);
            if (result.getFeatureId() == null) {
                result.setFeatureId(wrapper.getFeatureId());
            }
            result.getModuleList().addAll(wrapper.getModuleList());
        }
        return result;
    }
}
