package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

/**
 * Process-wide holder of the application context and one shared listener.
 */
public class AppContextHolder {
    private static AppContextHolder instance;
    public static Application context;
    public AppContextListener listener;

    /** The Application, set in its attachBaseContext. */
    public static Application appContext;
    /** True once attach has run; a later Application instance then re-attaches at once. */
    public static boolean attached;
    /** Remote config name (the channel of the applied Config) and the app's version code. */
    public static String configName;
    public static int versionCode;
    /** Scene and source the questionnaire request reports. */
    public static int sceneId;
    public static String source;
    /** The listener of remote config and activation events, made by start. */
    public static RemoteConfigListener remoteListener;
    private static volatile boolean ready;
    private static int startedActivities;

    private AppContextHolder(Context context) {
        this.context = (Application) context.getApplicationContext();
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

    public static void attach(Application app) {
        context = app;
        if (appContext == null) {
            appContext = app;
        }
        attached = true;
    }

    /** Binds the holder from any context of the app, if the Application did not already. */
    public static void bind(Context ctx) {
        if (appContext == null && ctx != null && ctx.getApplicationContext() instanceof Application) {
            attach((Application) ctx.getApplicationContext());
        }
    }

    /**
     * Takes the app's settings: the crash callback becomes the crash handler, and the config
     * name and version code are set for the remote config source.
     */
    public static void applyConfig(Application app, Config config) {
        attach(app);
        configName = config.channel;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            versionCode = 0;
        }
        if (config.crashCallback != null) {
            config.crashCallback.install(app);
        }
        org.welmero.extention.PlanetNeptune.getInstance().getSettings().setInterval(app, config.interval);
    }

    /**
     * Starts the app's own parts in this process: the remote config listener, which passes
     * config-file updates to the given listener, and the background service.
     */
    public static void start(Application app, FileUpdateListener listener, SettingsBundleFiller filler, String processName,
                             Class<?> serviceClass, ServiceBundle serviceBundle, String version) {
        attach(app);
        remoteListener = new RemoteConfigHandler(listener);
        BundleEnricher.register(new ControlStrategyEnricher(app));
        if (serviceClass != null) {
            try {
                app.startService(new Intent(app, serviceClass));
            } catch (Exception ignored) {
                // background start not allowed now; the service is started again later
            }
        }
    }

    /** The policy gate is passed; the app may now run its per-process init. */
    public static void markReady() {
        ready = true;
    }

    public static void onStartApp() {
        startedActivities++;
    }

    public static void onResumeApp(Context ctx) {
        bind(ctx);
    }

    public static void onDestroyApp(Context ctx) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    /**
     * The app's start settings, filled by PublicApplication and handed to applyConfig.
     */
    public static final class Config {
        public static Config instance;

        public String version;
        public int interval;
        public int appId;
        public String appKey;
        public int iconRes;
        public String packageName;
        public Class<?> mainActivity;
        public String appName;
        public String channel;
        public Class<?> serviceClass;
        public ServiceBundle serviceBundle;
        public android.content.BroadcastReceiver receiver;
        public SettingsBundleFiller settingsFiller;
        public FileUpdateListener listener;
        public CrashHandler crashCallback;

        public static synchronized void createInstance() {
            if (instance == null) {
                instance = new Config();
            }
        }
    }

    public interface AppContextListener {
        public void onSelect(int pos);
        public void onReset();
        public void onRemove(int pos);
    }
}
