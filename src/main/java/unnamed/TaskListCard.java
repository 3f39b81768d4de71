/*
 * A card whose view is a title over a vertical list of tasks; the card type and title resource
 * come from the subclass constructor, and the list is shown through a TaskAdapter. Two cards are
 * equal when they are of the same class and hold equal lists.
 */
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
 * Card listing credit tasks of one kind (its type and title) through a TaskAdapter.
 */
public abstract class TaskListCard extends Card<List<CreditTaskModel>, TaskListCard.TasksViewHolder> {
    private final CardType type;
    private final int titleRes;

    TaskListCard(Context context, List<CreditTaskModel> data, CardType type, int titleRes) {
        super(context, data);
        this.type = type;
        this.titleRes = titleRes;
    }

    @Override
    final CardType getType() {
        return type;
    }

    final TasksViewHolder createHolder(ViewGroup parent) {
        // Inflated without attaching to the parent, so the list that holds the card attaches it.
        return new TasksViewHolder(LayoutInflater.from(context).inflate(R.layout.rp_center_card_tasks, parent, false), type);
    }

    /** TaskAdapter removes entries from the list it gets, so it gets a copy. */
    @Override
    final void bindViewHolder(TasksViewHolder holder) {
        holder.title.setText(titleRes);
        // A new adapter on each bind, working on a fresh copy, so the card's own list stays whole
        // across rebinds.
        holder.list.setAdapter(new TaskAdapter(context, new ArrayList<>(data), type));
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TaskListCard card = (TaskListCard) o;
        // Only the class and the list are compared, not the type or title, so two instances of one
        // subclass with equal lists are equal; hashCode uses the same list, so equal cards hash
        // alike.
        return data != null ? data.equals(card.data) : card.data == null;
    }

    @Override
    public final int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    public static final class TasksViewHolder extends CardViewHolder {
        final TextView title;
        final RecyclerView list;
        private final CardType type;

        TasksViewHolder(View itemView, CardType type) {
            super(itemView);
            this.type = type;
            title = (TextView) itemView.findViewById(R.id.card_tasks_title_tv);
            list = (RecyclerView) itemView.findViewById(R.id.card_tasks_list);
            // The layout manager is set once per holder, so a bind only has to swap the adapter.
            list.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }

        @Override
        public final CardType getType() {
            return type;
        }
    }
}
