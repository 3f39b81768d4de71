package unnamed;

/** Stand-in for the campaign ad SDK's click dispatcher: holds the listener clicks would go to. */
public final class ClickDispatcher {
    public AdListener2 listener;
}
