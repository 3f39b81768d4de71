package unnamed;

import android.content.Context;

/**
 * Asks the lock screen to show one of the registered cards (CardRegistry) the next time it is
 * shown, whatever its own shouldShow says (the app launches it for an event it saw); a card that
 * is not registered or may not be shown (canShow) is not asked for.
 */
public final class LockerLauncher {
    public static int pendingCardId = -1;

    public static synchronized void launch(Context context, int cardId) {
        CardFactory.Builder card = CardRegistry.findById(cardId);
        if (card != null && card.card != null && card.card.canShow()) {
            pendingCardId = cardId;
        }
    }
}
