package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.ellalor.account.redpack.model.TreasureBoxModel;

/**
 * Test helper: builds a TreasureBoxCard and binds it to its holder as the card adapter does.
 */
public final class TreasureBoxCardProbe {
    public final View background;

    public TreasureBoxCardProbe(Context context, TreasureBoxModel model, ViewGroup parent) {
        TreasureBoxCard card = new TreasureBoxCard(context, model);
        TreasureBoxCard.TreasureBoxViewHolder holder = card.createViewHolder(parent);
        card.bindViewHolder(holder);
        background = holder.background;
    }
}
