package unnamed;

/**
 * A completion of the typed text.
 */
public final class TextSuggestion {
    public String text;

    public TextSuggestion(String text) {
        this.text = text;
    }
}
