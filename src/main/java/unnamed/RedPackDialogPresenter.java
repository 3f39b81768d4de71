/*
 * Presenter for the red envelope dialog. It binds itself to the view when built. open decides what
 * the dialog shows and which request claims the cash, and every claim result goes to one shared
 * OpenCallback that renders the amount. The button and link handlers pick a deep link from
 * RedPackConfig by envelope type, fall back to a built-in xapplink address under the app's package
 * name, navigate there and build an envelope_dialog_opened bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.ellalor.account.red.lop.mode.RedEnvelopeModel;
import org.ellalor.account.redpack.model.CashModel;
import org.ellalor.credit.entity.CreditTaskModel;

/**
 * 红包Dialog的业务处理
 */
public final class RedPackDialogPresenter implements RedPackContract.Presenter {

    /**
     * Only copied into statistics bundles as from_source_s.
     */
    private final String fromSource;

    RedEnvelopeModel model;   // model提供需要用到的红包数据

    RedPackContract.RedPackView view; // view接口，通过接口操作view

    private Context context;

    public RedPackDialogPresenter(Context context, final RedPackContract.RedPackView mRedPackView,
                                  final RedEnvelopeModel model,
                                  String fromSource) {
        this.view = mRedPackView;
        this.context = context;
        this.model = model;
        this.fromSource = fromSource;
        // Called last so the view receives a presenter whose fields are already assigned.
        this.view.setPresenter(this);
    }

    @Override
    public final void open() {
        // Without a view, open neither shows anything nor builds a bundle.
        if (view == null) {
            return;
        }
        // The open bundle is built before the login check, so logged-out users produce it too.
        if (model != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "envelope_dialog");
            bundle.putString("category_s", "open");
            bundle.putString("from_source_s", fromSource);
            bundle.putString("type_s", model.type.toString());
            bundle.putString("id_s", model.id);
            bundle.putString("style_s", RedPackConfig.getInstance(context).getStyle());
            bundle.putString("flag_s", RedPackConfig.getInstance(context).getFlag());
            // reads the statistics logger; the bundle itself is not handed over
            StatsLogger logger = ((StatsLogger.Holder) null).logger;
        }
        // The dialog appears first; the login, empty and claim results are all rendered inside it.
        view.showDialog();
        // A logged-out user gets the login prompt and no request is sent.
        if (!LoginChecker.isLoggedIn(context)) {
            view.showLogin();
            return;
        }

        // A null model is only reported once the user is logged in.
        if (model == null) {
            view.showEmpty();
            return;
        }

        Context mContext = context;
        final CreditTaskModel item = model.task;
        final ApiCallback<CashModel> mCallback = cashCallback;

        // A model without a task fails at once with -69905 and finish, the same shape the request
        // callbacks use.
        if (item == null) {
            if (mCallback != null) {
                mCallback.onError(-69905, "unknown error");
                mCallback.onFinish();
            }
            return;
        }
        switch (item.taskType) {
            // Requests packet/receive on a random credit host with the redpacket id plus the
            // defaults ActivityLauncher adds. CashRewardRequest turns the reply into the
            // CashModel.
            case 8888:
                // 打开红包
                HttpClient.Builder httpRequest = HttpClient.getInstance(mContext)
                        .newRequest()
                        .url(HostManager.getInstance(mContext).getRandomHost("credit.host", 2)
                                + "packet/receive")
                        .setFlags(17);

                String id = item.redpacketId;

                RequestParams.RequestParamsBuilder paramsBuilder = new RequestParams.RequestParamsBuilder();
                paramsBuilder.put("redpacket_id", id);
                ActivityLauncher.applyDefaults(mContext, paramsBuilder);
                httpRequest.setParams(paramsBuilder.build())
                        .addAuth(new AuthInterceptor(mContext))
                        .setParser(new CashRewardRequest(mContext, item.redpacketId))
                        .setCallback(mCallback)
                        .build()
                        .execute();
                break;
            // Sign-in is posted on the EventBus. SignInCallback turns the first award into a
            // CashModel for mCallback.
            case 8889:
                // 签到
                EventBus.getInstance(mContext).post(new SignInCallback(mCallback));
                break;
            // No request is sent; the task's own boon is reported as the cash. Only a positive
            // boon reaches the callback, so a boon of 0 calls neither onSuccess nor onError.
            case 8890:
                if (mCallback != null && item.boon > 0) {
                    CashModel cashModel = new CashModel();
                    cashModel.cashSymbol = item.cashSymbol;
                    cashModel.cash = item.boon;
                    mCallback.onSuccess(cashModel);
                }
                break;
            default:
                // 领取红包任务奖励
                if (item.currency > 0 || item.boon > 0) {
                    List<TaskItem> tasks = new ArrayList<TaskItem>();
                    TaskItem taskItem = new TaskItem();
                    RequestOptions requestOptions = null;

                    // The task whose id matches HostManager's invite task id gets options built
                    // with that id and a bundle holding the stored invite code. Every other task
                    // gets one-argument options and no bundle.
                    int inviteTaskId = HostManager.getInstance(mContext).getInviteTaskId();
                    if (item.taskId == inviteTaskId) {
                        requestOptions = new RequestOptions(mContext, inviteTaskId, 0, 0, 1);
                        String code = PointsManager.getString(mContext, "key_act_invite_code");
                        Bundle b = new Bundle();
                        b.putString("invite_code", code);
                        TaskItem.fillFrom(taskItem, b, item);
                    } else {
                        requestOptions = new RequestOptions(mContext, 1);
                        TaskItem.fillFrom(taskItem, null, item);
                    }
                    tasks.add(taskItem);
                    if (tasks.isEmpty()) {
                        if (mCallback != null) {
                            mCallback.onError(-69905, "unknown error");
                            mCallback.onFinish();
                        }
                        return;
                    }
                    // Sends a one-task reward request to the task reward URL. TaskRewardCallback
                    // turns a positive amount into a CashModel and deletes the local red packet
                    // for this task id.
                    HttpClient.getInstance(mContext)
                            .newRequest()
                            .url(TaskApi.TaskUrls.getTaskRewardUrl(mContext))
                            .setFlags(17)
                            .setBody(TaskApi.TaskRequestBody.createWithTasks(mContext, tasks))
                            .setRequestFilter(new TaskRequestFilter(mContext, tasks))
                            .addAuth(new AuthInterceptor(mContext))
                            .setOptions(requestOptions)
                            .setCallback(new TaskRewardCallback(mCallback, item, mContext))
                            .build()
                            .execute();
                } else {
                    if (mCallback != null) {
                        mCallback.onError(-69905, "not redpacket");
                        mCallback.onFinish();
                    }
                }
                break;
        }
    }

    /**
     * Created with this while the presenter is being built. OpenCallback only stores the
     * reference, so view and model are read only when a result arrives.
     */
    private final ApiCallback<CashModel> cashCallback = new OpenCallback(this);

    @Override
    public final void onButtonClick() {
        String url;
        // The switch reads model.type, so a non-null model is required here; the later check
        // guards only the bundle.
        switch (model.type) {
            case CHECK_IN: {
                RedPackConfig config = RedPackConfig.getInstance(context);
                url = RedPackConfig.getString(config, "red_envelope_dialog_main_opened_type_check_in_button_url");
                if (TextUtils.isEmpty(url)) {
                    url = TextUtils.concat("xapplink://", config.mContext.getPackageName(),
                            "/envelope/user_center?alex_from=default").toString();
                }
                break;
            }
            case INVITE_USER_SUCCEEDED: {
                RedPackConfig config = RedPackConfig.getInstance(context);
                url = RedPackConfig.getString(config, "red_envelope_dialog_main_opened_type_invite_button_url");
                if (TextUtils.isEmpty(url)) {
                    url = TextUtils.concat("xapplink://", config.mContext.getPackageName(),
                            "/credit/invite?alex_from=default").toString();
                }
                break;
            }
            default: {
                RedPackConfig config = RedPackConfig.getInstance(context);
                url = RedPackConfig.getString(config, "red_envelope_dialog_main_opened_type_common_task_button_url");
                if (TextUtils.isEmpty(url)) {
                    url = TextUtils.concat("xapplink://", config.mContext.getPackageName(),
                            "/envelope/user_center?alex_from=default").toString();
                }
                break;
            }
        }
        Navigator.open(context, url);

        // Bundle for the button tap, with category button.
        if (model != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "envelope_dialog_opened");
            bundle.putString("category_s", "button");
            bundle.putString("from_source_s", fromSource);
            bundle.putString("type_s", model.type.toString());
            bundle.putString("id_s", model.id);
            bundle.putString("style_s", RedPackConfig.getInstance(context).getStyle());
            bundle.putString("flag_s", RedPackConfig.getInstance(context).getFlag());
            // reads the statistics logger; the bundle itself is not handed over
            StatsLogger logger = ((StatsLogger.Holder) null).logger;
        }
    }

    @Override
    public final void onLinkClick() {
        String url;
        // Unlike the button, every type's fallback here is the envelope balance page.
        switch (model.type) {
            case CHECK_IN: {
                RedPackConfig config = RedPackConfig.getInstance(context);
                url = RedPackConfig.getString(config, "red_envelope_dialog_main_opened_type_check_in_link_url");
                if (TextUtils.isEmpty(url)) {
                    url = TextUtils.concat("xapplink://", config.mContext.getPackageName(),
                            "/envelope/balance?alex_from=default").toString();
                }
                break;
            }
            case INVITE_USER_SUCCEEDED: {
                RedPackConfig config = RedPackConfig.getInstance(context);
                url = RedPackConfig.getString(config, "red_envelope_dialog_main_opened_type_invite_link_url");
                if (TextUtils.isEmpty(url)) {
                    url = TextUtils.concat("xapplink://", config.mContext.getPackageName(),
                            "/envelope/balance?alex_from=default").toString();
                }
                break;
            }
            default: {
                RedPackConfig config = RedPackConfig.getInstance(context);
                url = RedPackConfig.getString(config, "red_envelope_dialog_main_opened_type_common_task_link_url");
                if (TextUtils.isEmpty(url)) {
                    url = TextUtils.concat("xapplink://", config.mContext.getPackageName(),
                            "/envelope/balance?alex_from=default").toString();
                }
                break;
            }
        }
        if (TextUtils.isEmpty(url)) {
            RedPackNavigator.openBalance(context, "envelope_dialog_opened");
        } else {
            Navigator.open(context, url);
        }

        // Bundle for the link tap, with category link.
        if (model != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "envelope_dialog_opened");
            bundle.putString("category_s", "link");
            bundle.putString("from_source_s", fromSource);
            bundle.putString("type_s", model.type.toString());
            bundle.putString("id_s", model.id);
            bundle.putString("style_s", RedPackConfig.getInstance(context).getStyle());
            bundle.putString("flag_s", RedPackConfig.getInstance(context).getFlag());
            // reads the statistics logger; the bundle itself is not handed over
            StatsLogger logger = ((StatsLogger.Holder) null).logger;
        }
    }
}
