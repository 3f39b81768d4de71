/*
 * Expands or collapses one task row's rule text when its arrow is clicked. The state is stored as
 * tag 1 or 0 on the rule view, and the arrow icon is switched to match. A missing tag counts as
 * collapsed.
 */
package unnamed;

import android.view.View;

import org.ellalor.account.redpack.R;

final class TaskRuleToggleListener implements View.OnClickListener {
    final TaskAdapter adapter;
    final TaskAdapter.TaskViewHolder holder;

    TaskRuleToggleListener(TaskAdapter adapter, TaskAdapter.TaskViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        int displayType = this.holder.rule.getTag() == null ? 0 : (Integer) this.holder.rule.getTag();
        if (displayType == 0) {
            this.holder.rule.setVisibility(View.VISIBLE);
            this.holder.rule.setTag(1);
            this.holder.ruleHandle.setImageResource(R.drawable.rp_arrow_top);
        } else {
            this.holder.rule.setVisibility(View.GONE);
            this.holder.rule.setTag(0);
            this.holder.ruleHandle.setImageResource(R.drawable.rp_arrow_bottom);
        }
    }
}
