package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the pop-up scenes that the pop-up scene config (t_p_p_a.prop, key "scenes",
 * comma-separated) turns on. loaded tells whether the list was read since the last reset.
 */
public final class SceneCache {

    public static List<String> scenes;
    public static boolean loaded;

    private SceneCache() {
    }

    public static synchronized void reload() {
        if (loaded) {
            return;
        }
        Context context = SceneContext.context != null ? SceneContext.context : LaunchConstants.context;
        if (context == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        String value = PopupSceneConfig.getInstance(context).get("scenes", "");
        if (!TextUtils.isEmpty(value)) {
            for (String name : value.split(",")) {
                if (!TextUtils.isEmpty(name.trim())) {
                    list.add(name.trim());
                }
            }
        }
        scenes = list;
        loaded = true;
    }
}
