package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ellalor.account.redpack.R;
import org.ellalor.credit.entity.CreditTaskModel;

/**
 * Card listing the novice credit tasks through a TaskAdapter.
 */
public final class NoviceTaskCard extends Card<List<CreditTaskModel>, NoviceTaskCard.TasksViewHolder> {

    public NoviceTaskCard(Context context, List<CreditTaskModel> data) {
        super(context, data);
    }

    @Override
    final CardType getType() {
        return CardType.NOVICE_TASKS;
    }

    final TasksViewHolder createHolder(ViewGroup parent) {
        return new TasksViewHolder(LayoutInflater.from(context).inflate(R.layout.rp_center_card_tasks, parent, false));
    }

    /** TaskAdapter removes entries from the list it gets, so it gets a copy. */
    @Override
    final void bindViewHolder(TasksViewHolder holder) {
        holder.title.setText(R.string.rp_novice_tasks_title);
        holder.list.setAdapter(new TaskAdapter(context, new ArrayList<>(data), CardType.NOVICE_TASKS));
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NoviceTaskCard card = (NoviceTaskCard) o;
        return data != null ? data.equals(card.data) : card.data == null;
    }

    @Override
    public final int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    public static final class TasksViewHolder extends CardViewHolder {
        final TextView title;
        final RecyclerView list;

        public TasksViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.card_tasks_title_tv);
            list = (RecyclerView) itemView.findViewById(R.id.card_tasks_list);
            list.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }

        @Override
        public final CardType getType() {
            return CardType.NOVICE_TASKS;
        }
    }
}
