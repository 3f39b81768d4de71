/*
 * Feeds a RecyclerView with a list of cards, using one view type per card type, and binds each
 * holder only to a card whose type matches it. Callers can update content in place and notify that
 * card's position through notifyTypeChanged or updateCardData. They can also swap lists:
 * updateCards diffs old against new with DiffCallback, dispatches the changes and then keeps a
 * copy of the new list. releaseCards lets every card free its own resources, such as a treasure
 * box countdown.
 */
package unnamed;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ellalor.account.redpack.model.UserCenter;

public final class CardAdapter extends RecyclerView.Adapter {

    public List<Card> cards;
    public Context context;
    boolean nightMode = false;

    public CardAdapter(List<Card> cardList, Context context) {
        this.cards = cardList;
        this.context = context;
        nightMode = RedPackNavigator.isEnabled(context);
    }

    /**
     * Binds only when the holder was created for the same card type. On a mismatch the holder
     * keeps its old content rather than being handed to a card that expects another holder class.
     */
    private void bindCard(Card.CardViewHolder holder, int position) {
        Card item = cards.get(position);
        if (holder.getType() == item.getType()) {
            item.bindViewHolder(holder);
        }
    }

    @Override
    public final int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The view type is the numeric value of the card's type, which onCreateViewHolder maps
        // back to a holder.
        return cards.get(position).getType().value;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each branch builds a throwaway card with null data only to inflate its holder, and the
        // real data arrives at bind time. A view type with no branch returns null.
        Card.CardViewHolder cardViewHolder = null;
        Context context = this.context;
        if (viewType == Card.CardType.ACCOUNT_INFO.value) {
            cardViewHolder = new AccountInfoCard(context, null).createViewHolder(viewGroup);
        } else if (viewType == Card.CardType.CHECK_IN.value) {
            cardViewHolder = new CheckInCard(context, null).createHolder(viewGroup);
        } else if (viewType == Card.CardType.TREASURE_BOX.value) {
            cardViewHolder = new TreasureBoxCard(context, null).createViewHolder(viewGroup);
        } else if (viewType == Card.CardType.BANNER.value) {
            cardViewHolder = new BannerCard(context, null).createViewHolder(viewGroup);
        } else if (viewType == Card.CardType.NOVICE_TASKS.value) {
            cardViewHolder = new NoviceTaskCard(context, null).createHolder(viewGroup);
        } else if (viewType == Card.CardType.DAILY_TASKS.value) {
            cardViewHolder = new DailyTaskCard(context, null).createHolder(viewGroup);
        } else if (viewType == Card.CardType.OPERATION.value) {
            cardViewHolder = new OperationCard(context, null).createHolder(viewGroup);
        }
        return cardViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((Card.CardViewHolder) holder, position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        Card.CardViewHolder holder = (Card.CardViewHolder) viewHolder;
        // With no payload, for example after a DiffUtil content change with no change payload, the
        // card at the position is bound. Otherwise the first payload is taken as the Card to bind
        // and any later payloads are ignored.
        if (payloads == null || payloads.isEmpty()) {
            bindCard(holder, position);
        } else {
            Card newItem = (Card) payloads.get(0);
            if (holder.getType() == newItem.getType()) {
                newItem.bindViewHolder(holder);
            }
        }
    }

    /**
     * Rebinds only the first card of the given type; a type absent from the list does nothing.
     */
    public final void notifyTypeChanged(Card.CardType type) {
        if (cards != null) {
            for (int i = 0; i < cards.size(); i++) {
                Card card = cards.get(i);
                if (card.getType() == type) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }


    /**
     * Stores new data on the first card of the given type and rebinds it. Only ACCOUNT_INFO
     * receives the data, which must be a UserCenter or the cast fails. Other found types are just
     * rebound, and an absent type returns without notifying.
     */
    public final <T> void updateCardData(Card.CardType type, T data) {
        if (cards == null) {
            return;
        }
        //根据类型找到需要通知更新的item
        int index;
        for (index = 0; index < cards.size(); index++) {
            Card card = cards.get(index);
            if (card.getType() == type) {
                break;
            }
        }

        //根据类型设置更新数据
        if (index >= cards.size()) {
            return;
        }
        Card model = cards.get(index);
        switch (type) {
            case ACCOUNT_INFO:
                ((AccountInfoCard) model).data = (UserCenter) data;
                break;
            default:
                break;
        }
        notifyItemChanged(index);
    }

    /**
     * Works on a copy so that updateCards can diff the untouched current list against it, and only
     * the first card of the type is removed. Example: removing BANNER from [ACCOUNT_INFO, BANNER,
     * DAILY_TASKS] diffs as one removal at position 1.
     */
    public final void removeCard(Card.CardType type) {
        if (cards == null) {
            return;
        }

        List<Card> newer = new ArrayList<>(cards);
        Iterator<Card> iterator = newer.iterator();
        while (iterator.hasNext()) {
            Card card = iterator.next();
            if (card.getType() == type) {
                iterator.remove();
                break;
            }
        }

        updateCards(cards, newer);
    }

    /**
     * Treats cards of the same type as the same item, so positions are matched by type. Contents
     * are compared with the card's equals, which for TreasureBoxCard compares only its model.
     */
    final class DiffCallback extends DiffUtil.Callback {
        private List<Card> oldList;
        private List<Card> newList;

        public DiffCallback(List<Card> oldList, List<Card> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public final int getOldListSize() {
            return oldList != null ? oldList.size() : 0;
        }

        @Override
        public final int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }

        @Override
        public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Card oldCard = oldList.get(oldItemPosition);
            Card newCard = newList.get(newItemPosition);
            return oldCard.getType() == newCard.getType();
        }

        @Override
        public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }
    }


    /**
     * Calls onRecycle on each non-null card; TreasureBoxCard, for example, cancels its countdown
     * timer there. The list itself is kept.
     */
    public final void releaseCards() {
        if (cards != null) {
            for (Card card : cards) {
                if (card != null) {
                    card.onRecycle();
                }
            }
        }
    }

    /**
     * Computes the diff and dispatches insert, remove, move and change notifications to this
     * adapter before cards is replaced. The new field holds a copy of newList, so later edits to
     * the caller's list do not reach the adapter.
     */
    public final void updateCards(List<Card> oldList, List<Card> newList) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(oldList, newList));
        diffResult.dispatchUpdatesTo(this);

        //update data
        cards = new ArrayList<>(newList);
    }
}
