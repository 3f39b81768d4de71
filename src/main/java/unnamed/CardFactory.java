package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Builds the cards the lock screen shows. A card has a type, an id, a title and a priority, and
 * its behaviour (view, when to show, what a tap does) comes from a Card.
 */
public final class CardFactory {

    private CardFactory() {
    }

    public static final class Builder {
        public final Context context;
        public final int type;
        public int id;
        public String title;
        public int priority;
        public Card card;

        public Builder(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setCard(Card card) {
            this.card = card;
            return this;
        }

        /**
         * Whether the lock screen may show this card now: it needs a card that can and should
         * be shown.
         */
        public boolean isShowable() {
            return card != null && card.canShow() && card.shouldShow();
        }

        /**
         * Behaviour of one card; every method has a plain default.
         */
        public abstract static class Card {
            public View createView() {
                return null;
            }

            public boolean shouldShow() {
                return true;
            }

            public boolean canShow() {
                return true;
            }

            public boolean isShowImmediately() {
                return false;
            }

            public boolean isRefreshable() {
                return false;
            }

            public boolean isPinned() {
                return false;
            }

            public void onShown() {
            }

            public void onAction(String cardEntry) {
            }
        }
    }
}
