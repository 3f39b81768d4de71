/*
 * Keeps the registered cards as one static list that set() replaces whole, built with the nested
 * Builder, which skips null cards. Readers always get a fresh unmodifiable copy, so iterating is
 * never affected by a later set(). getShowableCards filters through each card's isShowable and
 * then sorts, while findById scans in registration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The lock-screen cards the app registered, in registration order; the shown order puts pinned
 * cards first, then lower priority values before higher ones.
 */
public final class CardRegistry {

    private static List<CardFactory.Builder> cards = new ArrayList<>();

    private CardRegistry() {
    }

    public static synchronized void set(Builder builder) {
        // A null builder clears the registry. The builder's list is copied, so later Builder.add
        // calls do not change what is registered.
        cards = builder != null ? new ArrayList<>(builder.cards) : new ArrayList<CardFactory.Builder>();
    }

    public static synchronized List<CardFactory.Builder> getCards() {
        return Collections.unmodifiableList(new ArrayList<>(cards));
    }

    /**
     * The cards that may be shown now, pinned first, then by priority.
     */
    public static List<CardFactory.Builder> getShowableCards() {
        List<CardFactory.Builder> result = new ArrayList<>();
        for (CardFactory.Builder card : getCards()) {
            if (card.isShowable()) {
                result.add(card);
            }
        }
        // Collections.sort is stable, so cards with equal pin state and equal priority keep their
        // registration order. For example, pinned priority 5, then priorities 3 and 1, sort as 5,
        // 1, 3. a.card cannot be null here, because isShowable checked it.
        Collections.sort(result, new Comparator<CardFactory.Builder>() {
            @Override
            public int compare(CardFactory.Builder a, CardFactory.Builder b) {
                boolean pa = a.card.isPinned();
                boolean pb = b.card.isPinned();
                if (pa != pb) {
                    return pa ? -1 : 1;
                }
                return a.priority < b.priority ? -1 : (a.priority == b.priority ? 0 : 1);
            }
        });
        return result;
    }

    /**
     * Returns the first registered card with this id, whether or not it is showable. Returns null
     * when no card matches.
     */
    public static CardFactory.Builder findById(int id) {
        for (CardFactory.Builder card : getCards()) {
            if (card.id == id) {
                return card;
            }
        }
        return null;
    }

    public static final class Builder {
        final List<CardFactory.Builder> cards = new ArrayList<>();

        public Builder add(CardFactory.Builder card) {
            if (card != null) {
                cards.add(card);
            }
            return this;
        }

        public List<CardFactory.Builder> getCards() {
            return Collections.unmodifiableList(cards);
        }
    }
}
