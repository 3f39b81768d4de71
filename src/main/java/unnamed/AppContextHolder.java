package unnamed;

import android.content.Context;

/**
 * Process-wide holder of the application context and one shared listener.
 */
public class AppContextHolder {
    private static AppContextHolder instance;
    public Context context;
    public AppContextListener listener;

    private AppContextHolder(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Created lazily once. The context passed on every later call is ignored.
     */
    public static AppContextHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (AppContextHolder.class) {
                if (instance == null) {
                    instance = new AppContextHolder(context);
                }
            }
        }
        return instance;
    }

    public interface AppContextListener {
        public void onSelect(int pos);
        public void onReset();
        public void onRemove(int pos);
    }
}
