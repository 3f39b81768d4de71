/*
 * Base class for user center cards: each holds its context, its typed data and a login flag, and
 * subclasses supply their type and bind the data into a matching holder.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Card<DATA, HOLDER extends Card.CardViewHolder> {
    protected Context context;
    protected DATA data;
    protected boolean loggedIn;

    public Card(Context context, DATA data) {
        this.context = context;
        this.data = data;
        // Login state is read once here, so a card keeps this value until it is rebuilt.
        loggedIn = LoginChecker.isLoggedIn(context);
    }

    public void onRecycle() {
    }

    abstract CardType getType();

    abstract void bindViewHolder(HOLDER holder);

    public enum CardType {
        /**
         * These integer values are the keys that CardBuilder matches in the operations JSON.
         */
        ACCOUNT_INFO(0),
        CHECK_IN(1),
        TREASURE_BOX(2),
        BANNER(3),
        NOVICE_TASKS(4),
        DAILY_TASKS(5),
        OPERATION(6);
        public final int value;

        CardType(int value) {
            this.value = value;
        }
    }

    public static abstract class CardViewHolder extends RecyclerView.ViewHolder {

        public CardViewHolder(View itemView) {
            super(itemView);
        }

        public abstract CardType getType();
    }
}
