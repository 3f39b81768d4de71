/*
 * Base for bridge plugins that keeps the Context and BridgeEngine given at construction;
 * subclasses implement exec, which takes an action, JSON arguments and an ExecCallback, and
 * getVersion.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public abstract class BridgePlugin {
    private Context context;
    private BridgeEngine engine;

    public BridgePlugin(Context context, BridgeEngine engine) {
        this.context = context;
        this.engine = engine;
    }

    public Context getContext() {
        return context;
    }

    public BridgeEngine getEngine() {
        return engine;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void destroy() {

    }
    
    public abstract String exec(String action, JSONObject args, ExecCallback cb);
    
    public abstract String getVersion();
}
