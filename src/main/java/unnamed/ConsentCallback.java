package unnamed;

/**
 * Callback interface for consent request results.
 *
 * <p>Implement this abstract class to receive callbacks:</p>
 * <ul>
 *   <li>{@link #interceptConsent(ConsentListener)} – intercept and replace the default consent UI (optional)</li>
 *   <li>{@link #onAgreed()} – permissions were granted or had already been granted</li>
 *   <li>{@link #onRejected()} – at least one permission was denied</li>
 * </ul>
 *
 * <p>These callbacks are used by
 * {@link ConsentFlow#requestConsent(Context, com.fantasy.manager.api.ExposedDataWrapper, ConsentCallback)}.</p>
 *
 */
public abstract class ConsentCallback {

    /**
     * Whether to intercept the consent UI flow.
     *
     * <p>Default returns {@code false} (use default consent UI).
     * Return {@code true} to handle the consent UI yourself and
     * invoke the {@link ConsentListener} callback when the user makes a choice.</p>
     *
     * @param listener callback to return the user's consent choices
     * @return {@code true} to intercept default UI, {@code false} to use default UI
     */
    protected boolean interceptConsent(ConsentListener listener) {
        return false;
    }

    /** Called when requested permissions are granted or had already been granted. */
    protected abstract void onAgreed();

    /** Called when at least one permission is denied. */
    protected abstract void onRejected();
}
