/*
 * Shows credit tasks as rows with a title, a reward, a progress count, a status button and a
 * collapsible rule text. The constructor filters the given list before storing it. Binding picks
 * the reward icon from currency and the status text and enabled states from auto and
 * completeState. Whether the rule is expanded comes from a tag kept on the rule view, which
 * TaskRuleToggleListener flips, and TaskItemClickListener receives item clicks.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ellalor.account.redpack.R;
import org.ellalor.credit.entity.CreditTaskModel;

public final class TaskAdapter extends RecyclerView.Adapter {
    Context context;
    List<CreditTaskModel> tasks;
    int padding;
    Card.CardType type;
    boolean nightMode;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.rp_item_center_card_task, null);
        return new TaskViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder viewHolder = (TaskViewHolder) holder;
        CreditTaskModel creditTaskModel = tasks.get(position);
        viewHolder.title.setText(creditTaskModel.name);
        viewHolder.rule.setText(creditTaskModel.description);

        //积分或现金
        if (creditTaskModel.currency > 0) {
            viewHolder.score.setCompoundDrawablePadding(padding);
            viewHolder.score.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rp_icon_small, 0, 0, 0);
            if (!TextUtils.isEmpty(creditTaskModel.cashShow)) {
                viewHolder.score.setText(creditTaskModel.cashShow);
            } else {
                viewHolder.score.setText(SignInStore.formatAmount(creditTaskModel.currency, creditTaskModel.cashSymbol, creditTaskModel.boon));
            }
        } else {
            viewHolder.score.setCompoundDrawablePadding(padding);
            viewHolder.score.setCompoundDrawablesWithIntrinsicBounds(com.ellalor.credit.ui.R.drawable.credit_point_small, 0, 0, 0);
            viewHolder.score.setText(String.valueOf(creditTaskModel.credit));
        }

        // Tag 0 means collapsed and 1 means expanded. The tag lives on the holder's rule view, so
        // the state belongs to the holder and goes with it when it is bound to another position.
        int displayType = viewHolder.rule.getTag() == null ? 0 : (Integer) viewHolder.rule.getTag();

        viewHolder.rule.setVisibility(displayType == 0 ? View.GONE : View.VISIBLE);

        // Resets the default button background on every bind, because only completeState 2 and -1
        // set a different one and a reused holder would otherwise keep it.
        viewHolder.status.setBackgroundResource(com.ellalor.credit.ui.R.drawable.cd_shadow_yellow_btn);
        // Progress reads as completed over limit; for example, completeNum 2 and limitNum 5 give
        // 2/5.
        viewHolder.statusNum.setText(String.valueOf(creditTaskModel.completeNum).concat("/").concat(String.valueOf(creditTaskModel.limitNum)));
        // taskType为-1时条目不可点击
        if (creditTaskModel.taskType == -1) {
            viewHolder.itemView.setEnabled(false);
        } else {
            viewHolder.itemView.setEnabled(true);
        }
        if (creditTaskModel.auto == 1) { //自动完成的积分任务
            if (creditTaskModel.completeState == 0) {//未完成
                viewHolder.status.setText(com.ellalor.credit.ui.R.string.get_credit_score);
                viewHolder.status.setEnabled(true);
                viewHolder.itemView.setEnabled(true);

            } else if (creditTaskModel.completeState == 1) {//已完成
                viewHolder.status.setText(com.ellalor.credit.ui.R.string.get_credit_task_done);
                viewHolder.status.setEnabled(false);
                viewHolder.itemView.setEnabled(false);

            } else if (creditTaskModel.completeState == -1) {//即将开放
                viewHolder.status.setBackgroundResource(com.ellalor.credit.ui.R.drawable.cd_bg_oval_comming_yellow);
                viewHolder.status.setText(com.ellalor.credit.ui.R.string.coming_soon);
                viewHolder.status.setEnabled(false);


            }
        } else if (creditTaskModel.auto == 0) { // 需要用户去完成的积分任务
            if (creditTaskModel.completeState == 0) {//未完成
                viewHolder.status.setText(com.ellalor.credit.ui.R.string.get_credit_score);
                viewHolder.status.setEnabled(true);
                viewHolder.itemView.setEnabled(true);

            } else if (creditTaskModel.completeState == 1) {//已完成
                viewHolder.status.setText(com.ellalor.credit.ui.R.string.get_credit_task_done);
                viewHolder.status.setEnabled(false);
                viewHolder.itemView.setEnabled(false);

            } else if (creditTaskModel.completeState == 2) {//去领取 即将领取积分
                viewHolder.status.setBackgroundResource(com.ellalor.credit.ui.R.drawable.cd_bg_oval_pink);
                // Cash tasks show a plain receive label. Credit tasks show unReceiveScore
                // formatted into the string.
                if (creditTaskModel.currency > 0) {
                    viewHolder.status.setText(com.ellalor.credit.ui.R.string.cd_task_receive);
                } else {
                    viewHolder.status.setText(context.getString(com.ellalor.credit.ui.R.string.credit_get_few_score, creditTaskModel.unReceiveScore));
                }
                viewHolder.status.setEnabled(true);
                viewHolder.itemView.setEnabled(true);
            } else if (creditTaskModel.completeState == -1) {//即将开放
                viewHolder.status.setBackgroundResource(com.ellalor.credit.ui.R.drawable.cd_bg_oval_comming_yellow);
                viewHolder.status.setText(com.ellalor.credit.ui.R.string.coming_soon);
                viewHolder.status.setEnabled(false);
            }
        }

        // Without a description the arrow is hidden and no new toggle listener is attached.
        // Otherwise the arrow points up when the rule is expanded and down when it is collapsed.
        if (TextUtils.isEmpty(creditTaskModel.description)) {
            viewHolder.ruleHandle.setVisibility(View.GONE);
        } else {
            viewHolder.ruleHandle.setImageResource(displayType == 0 ? R.drawable.rp_arrow_bottom : R.drawable.rp_arrow_top);
            viewHolder.ruleHandle.setVisibility(View.VISIBLE);
            viewHolder.ruleHandle.setOnClickListener(new TaskRuleToggleListener(this, viewHolder));
        }
        // A new listener is attached on every bind so that a click carries the task now bound at
        // this position.
        viewHolder.itemView.setOnClickListener(new TaskItemClickListener(this, creditTaskModel));
    }

    @Override
    public final int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }


    /**
     * Filters the passed list in place, so the caller's list loses the removed entries too. A null
     * list stays null and getItemCount returns 0, and an empty list skips the filters.
     */
    public TaskAdapter(Context context, List<CreditTaskModel> tasks, Card.CardType type) {
        this.context = context;
        if (tasks == null) {
            tasks = null;
        } else {
            if (!tasks.isEmpty()) {
                // 获取配置的taskId，并从列表中去除
                int taskId = HostManager.getInstance(context).getTaskId();
                // The configured id is removed by equality with a model that carries only that
                // taskId. Which entry matches therefore depends on CreditTaskModel.equals, and
                // only the first match is removed.
                if (taskId > 0) {
                    CreditTaskModel model = new CreditTaskModel();
                    model.taskId = taskId;
                    tasks.remove(model);
                }
                CreditTaskModel model = null;
                Iterator<CreditTaskModel> iterator = tasks.iterator();
                boolean withdraw = false;
                // 是否开启提现服务
                withdraw = SettingsStore.getInstance(context).isWithdrawEnabled();
                // 去除无用的taskType
                while (iterator.hasNext()) {
                    model = iterator.next();
                    // Keeps a task only if its taskType is not 8888 and either withdrawal is
                    // enabled or the task pays no currency. Example: with withdrawal off, a task
                    // with currency 3 is removed; with withdrawal on, that task stays.
                    if (model.taskType != 8888 && (withdraw || model.currency <= 0)) {
                        continue;
                    }
                    iterator.remove();
                }
            }

            // Novice tasks leave out finished ones (completeState 1) by building a new list, so
            // this step does not change the caller's list.
            if (type == Card.CardType.NOVICE_TASKS) {
                List<CreditTaskModel> newList = new ArrayList<>();
                for (CreditTaskModel task : tasks) {
                    //新手任务去除已完成的任务
                    if (task.completeState == 1) {
                        continue;
                    } else {
                        newList.add(task);
                    }
                }
                tasks = newList;
            } else if (type == Card.CardType.DAILY_TASKS) {
                // 日常任务不做处理
            }
        }
        this.tasks = tasks;
        this.type = type;
        // Converts 5 dp to pixels for the gap between the reward icon and its text.
        this.padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        this.nightMode = LoginChecker.isLoggedIn(context);
    }


    static final class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView score;
        TextView statusNum;
        TextView rule;
        TextView status;
        ImageView ruleHandle;

        public TaskViewHolder(View itemView) {
            super(itemView);
            title = (TextView) ActivityLauncher.findView(itemView, R.id.task_title_tv);
            score = (TextView) ActivityLauncher.findView(itemView, R.id.task_score_tv);
            statusNum = (TextView) ActivityLauncher.findView(itemView, R.id.task_status_num_tv);
            rule = (TextView) ActivityLauncher.findView(itemView, R.id.task_rule_tv);
            status = (TextView) ActivityLauncher.findView(itemView, R.id.task_status_tv);
            ruleHandle = (ImageView) ActivityLauncher.findView(itemView, R.id.task_rule_handle_img);
            // Starts every holder with its rule collapsed, matching the tag values read in
            // onBindViewHolder and TaskRuleToggleListener.
            rule.setTag(0);
        }
    }
}
