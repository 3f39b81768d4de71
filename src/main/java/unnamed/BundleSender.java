package unnamed;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Entry of the consent ("fantasy") part for this process: it holds the app's callback and
 * context, the agreement storage, the receiver of the agree/disagree broadcasts and the guide,
 * and sends the app's settings report.
 */
public final class BundleSender {

    /**
     * Event id of the settings report sent by send(Bundle, String).
     */
    static final int EVENT_SETTINGS_REPORT = 1;

    /**
     * Set once the app has handed its callback and context to this process's instance.
     */
    public static boolean initialized;

    public static final Guide guide = new Guide();

    public static final BroadcastReceiver agreeReceiver = new AgreeReceiver();

    private static BundleSender instance;

    public Callback callback;
    public Context context;
    public final AgreementStorage storage;
    public final AgreementStorage agreeState;
    public ConsentStore consentStore;
    public PolicyChecker checker;

    /**
     * What the app tells the consent part: its screens, its expiry, where events go and how to
     * react to a change of the agreement.
     */
    public interface Callback {
        String getMainActivity();

        String getPolicyActivity();

        Info getInfo();

        boolean isExpired();

        void log(int action, Bundle bundle);

        void onAgreeChanged(boolean agree);

        String getGuid();
    }

    public static final class Info {
        public final String text;

        public Info(String text) {
            this.text = text;
        }
    }

    private BundleSender() {
        storage = new AgreementStorageImpl();
        agreeState = storage;
        consentStore = new ConsentStore(storage);
    }

    public static synchronized BundleSender getInstance() {
        if (instance == null) {
            instance = new BundleSender();
        }
        return instance;
    }

    public static Context getContext() {
        BundleSender sender = getInstance();
        if (sender.context == null && LaunchConstants.context != null) {
            sender.context = LaunchConstants.context;
        }
        return sender.context;
    }

    public static boolean isInitialized() {
        return initialized && getInstance().context != null;
    }

    /**
     * For processes that use the consent state before the app set it up: only the context is
     * taken, no callback.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        BundleSender sender = getInstance();
        if (sender.context == null) {
            Context app = context.getApplicationContext();
            sender.context = app != null ? app : context;
        }
    }

    /**
     * Sends the settings report under the given source, once the user has agreed to the policy.
     */
    public static void send(Bundle bundle, String source) {
        if (bundle == null) {
            return;
        }
        BundleSender sender = getInstance();
        if (sender.context == null || !sender.agreeState.isAgreed()) {
            return;
        }
        if (sender.callback != null && sender.callback.isExpired()) {
            return;
        }
        AnalyticsFactory.get(TextUtils.isEmpty(source) ? "default" : source).log(EVENT_SETTINGS_REPORT, bundle);
    }

    public boolean isMainProcess() {
        Context ctx = context != null ? context : LaunchConstants.context;
        if (ctx == null) {
            return false;
        }
        String processName = IoUtils.getProcessName();
        return processName != null && processName.equals(ctx.getPackageName());
    }

    /**
     * The library's own guide is used only while it has not expired and the app names no policy
     * screen of its own; an app with its own policy screen gates the start itself.
     */
    public boolean isGuideEnabled() {
        if (callback == null || callback.isExpired()) {
            return false;
        }
        return TextUtils.isEmpty(callback.getPolicyActivity());
    }

    /**
     * Consent records are uploaded only while the library has not expired.
     */
    public boolean isSyncEnabled() {
        return callback != null && !callback.isExpired();
    }

    public boolean isAcceptedLocally() {
        return context != null && agreeState.isAgreed();
    }

    /**
     * Opens the consent guide as a new task and remembers that it was shown.
     */
    public static final class Guide {
        Guide() {
        }

        public void show(Context ctx) {
            if (ctx == null) {
                return;
            }
            FantasyPrefs.putBoolean(ctx, "show_already", true);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(ctx, "com.fantasy.guide.activity.FantasyGuideActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                ctx.startActivity(intent);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Heard only while consent is missing (see PublicApplication). An agreement or a refusal is
     * passed to the app's callback and releases the processes waiting at ProcessGate.
     */
    static final class AgreeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            BundleSender sender = getInstance();
            String action = intent.getAction();
            if ("action.fantasy.agree".equals(action)) {
                if (sender.callback != null) {
                    sender.callback.onAgreeChanged(true);
                }
                AgreeHandler.onAgreed(ctx);
                ProcessGate.getInstance().dispatch(true);
            } else if ("action.fantasy.disagree".equals(action)) {
                if (sender.callback != null) {
                    sender.callback.onAgreeChanged(false);
                }
                ProcessGate.getInstance().dispatch(false);
            } else if ("fantasy.strict.changed".equals(action)) {
                if (sender.callback != null) {
                    sender.callback.onAgreeChanged(sender.agreeState.isAgreed());
                }
            } else if ("fantasy.kill.process".equals(action)) {
                if (!sender.isMainProcess()) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
    }
}
