/*
 * Fetches the agreement settings through a RequestLoader, copies the answer into the shared
 * AgreementStorage and the cloud flag into ProviderPrefs, then decides from a state number whether
 * FantasyAgreeReceiver must ask the user to agree. A request that succeeds passes its dynamic
 * state to handleResult. A failed request, or one with a non-zero code, passes
 * AppUtils.getErrorCode() instead. When the device is offline at start, a timer cancels the
 * request after two seconds and decides with that error code.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.List;

import com.fantasy.core.FantasyAgreeReceiver;

public final class PolicyChecker {

    private final RequestLoader<AgreementResponse> requestor;
    private AgreementFetcher loader;
    private Context context = null;
    /**
     * Makes handleResult act once per checker: the answer, a failure or the offline timer,
     * whichever comes first, decides, and later calls return.
     */
    private volatile boolean finished = false;

    public PolicyChecker(Context context) {
        this.context = context;
        AgreementDataParser dataParser =
                new AgreementDataParser(context);
        loader = new AgreementFetcher(context);
        requestor = new RequestLoader<AgreementResponse>(context, loader, dataParser);
    }

    /**
     * Marks the loader cancelled and cancels the current task's call if one is in flight;
     * handleResult is not called from here.
     */
    public void cancel() {
        RequestLoader<AgreementResponse> current = requestor;
        current.cancelled = true;
        if (current.task != null) {
            RequestLoader<AgreementResponse>.RequestTask task = current.task;
            if (task.call != null) {
                task.call.cancel();
            }
        }
    }

    /**
     * Static, so while any checker's fetch is running, start on every checker returns at once;
     * both callbacks clear it.
     */
    private static boolean running = false;

    public void start() {
        if (running) {
            return;
        }

        running = true;
        requestor.load(new ParseCallback<AgreementResponse>() {

            @Override
            public void onFinished(ParseResult<AgreementResponse> result) {
                running = false;

                if (result.code == 0) {
                    AgreementResponse response = result.result;
                    if (response != null) {
                        AgreementStorage storage = BundleSender.getInstance().storage;
                        if (!TextUtils.isEmpty(response.region)) {
                            storage.setRegion(response.region);
                        }
                        if (!TextUtils.isEmpty(response.countryCode)) {
                            storage.setCountryCode(response.countryCode);
                        }
                        // A negative state is not stored, yet it is still handed to handleResult
                        // below.
                        if (response.dynamicState >= 0) {
                            storage.setDynamicState(response.dynamicState);
                        }

                        List<AgreementResponse.AgreementResponseItem> items = response.items;
                        // Each item writes only what it carries: a non-empty value, non-empty web
                        // content, or a positive flag.
                        for (AgreementResponse.AgreementResponseItem item : items) {
                            if (!TextUtils.isEmpty(item.value)) {
                                storage.putStringValue(item.key, item.value);
                            }

                            if (!TextUtils.isEmpty(item.webContent)) {
                                storage.putWebCache(item.key, item.webContent);
                            }

                            if (item.flagValue > 0) {
                                storage.setFlagValue(item.key, item.flagValue);
                            }
                        }

                        // -1 means the answer carries no cloud flag, so the stored one is kept.
                        if (response.cloudFlag != -1) {
                            ProviderPrefs.putInt(context, "p_k_cloud_flag", response.cloudFlag);
                        }

                        int state = response.dynamicState;
                        handleResult(state);
                    }
                } else {
                    int state = AppUtils.getErrorCode();
                    handleResult(state);
                }
            }

            @Override
            public void onFail(Exception e) {
                running = false;
                int state = AppUtils.getErrorCode();
                handleResult(state);
            }
        });

        if (!AppUtils.isOnline(context)) {
            // new Handler() binds to the calling thread's Looper, so start must run on a thread
            // that has one.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    cancel();
                    int state = AppUtils.getErrorCode();
                    handleResult(state);
                }
            }, 2000);
        }
    }

    private synchronized void handleResult(int state) {
        if (finished) {
            return;
        }
        if (!BundleSender.getInstance().isAcceptedLocally()) {
            // Until the agreement is accepted locally, states 1 and 2 count as 0. For example,
            // with no local acceptance, state 2 becomes 0, so the agreement is requested unless
            // AppUtils already records it. Once it is accepted, state 2 stays 2 and no request is
            // made.
            switch (state) {
                case 1:
                case 2:
                    state = 0;
                    break;
                default:
                    break;
            }
        }

        // After the mapping above, only states 2 and 3 skip the request.
        if (state != 3
                && state != 2
                && !AppUtils.isAgreedLocally()) {
            FantasyAgreeReceiver.requestAgreement(context);
        }
        finished = true;
    }
}
