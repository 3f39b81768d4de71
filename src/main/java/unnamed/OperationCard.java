/*
 * Binds one operation entry to a card. createHolder inflates the operation layout into an
 * OperationViewHolder, which looks up its image and text views once. bindViewHolder then fills
 * those views from the card's data and makes the whole item open the entry's link through
 * Navigator2. The card and its holder both report CardType.OPERATION.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellalor.account.redpack.R;
import org.ellalor.account.redpack.model.OperationModel;

/**
 * Card of an operation entry from the card-order config: its image and description; a tap opens
 * its link.
 */
public final class OperationCard extends Card<OperationModel, OperationCard.OperationViewHolder> {

    public OperationCard(Context context, OperationModel data) {
        super(context, data);
    }

    @Override
    final CardType getType() {
        return CardType.OPERATION;
    }

    /**
     * Inflating with attachToRoot false lets the parent supply layout params while leaving the
     * adding of the view to the list.
     */
    final OperationViewHolder createHolder(ViewGroup parent) {
        return new OperationViewHolder(LayoutInflater.from(context).inflate(R.layout.rp_center_card_operation, parent, false));
    }

    @Override
    final void bindViewHolder(OperationViewHolder holder) {
        holder.description.setText(data.description);
        ImageLoader2.load(context, data.imgUrl, R.drawable.rp_operation_placeholder, holder.image);
        // A new listener is set on every bind, replacing whatever a recycled holder carried from
        // an earlier card.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator2.open(context, data.link);
            }
        });
    }

    public static final class OperationViewHolder extends CardViewHolder {
        final ImageView image;
        final TextView description;

        public OperationViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.operation_img);
            description = (TextView) itemView.findViewById(R.id.operation_desc_tv);
        }

        @Override
        public final CardType getType() {
            return CardType.OPERATION;
        }
    }
}
