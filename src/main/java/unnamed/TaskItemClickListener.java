package unnamed;

import android.view.View;

import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.CreditTaskModel;

/**
 * A tap on a task row tells the credit module which task was picked.
 */
final class TaskItemClickListener implements View.OnClickListener {
    final TaskAdapter adapter;
    final CreditTaskModel task;

    TaskItemClickListener(TaskAdapter adapter, CreditTaskModel task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        CreditDynamicReceiver.sendTaskClick(view.getContext(), task.taskId);
    }
}
