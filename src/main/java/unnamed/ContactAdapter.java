/*
 * Shows a flat list of header rows and contact rows and keeps the picked contacts in selected.
 * Each contact row's click toggles its item there and redraws only that row's check box.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ellalor.share.R;

/**
 * Rows of the SMS contact picker: index headers and contacts; tapping a contact selects or
 * unselects it.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Holder> {
    public List<ContactItem> items;
    public final List<ContactItem> selected = new ArrayList<>();

    public ContactAdapter(List<ContactItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type chooses the layout: 1 is a header and any other value a contact.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new Holder(inflater.inflate(R.layout.sms_contact_header, parent, false));
        }
        return new Holder(inflater.inflate(R.layout.sms_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ContactItem item = items.get(position);
        if (item.type == 1) {
            ((TextView) holder.itemView).setText(item.name);
            return;
        }
        holder.name.setText(item.name);
        holder.phone.setText(item.phone);
        // Set on every bind, because a recycled holder still shows the check state of the row it
        // showed before.
        holder.check.setChecked(selected.contains(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the item was not selected, and it is then added.
                // ContactItem does not override equals, so this compares item identity, not name
                // or phone.
                if (!selected.remove(item)) {
                    selected.add(item);
                }
                holder.check.setChecked(selected.contains(item));
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;
        TextView phone;
        CheckBox check;

        /**
         * For a header view these lookups find nothing, so name, phone and check stay null and
         * only contact rows may use them.
         */
        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.sms_contact_name);
            phone = (TextView) view.findViewById(R.id.sms_contact_phone);
            check = (CheckBox) view.findViewById(R.id.sms_contact_check);
        }
    }
}
