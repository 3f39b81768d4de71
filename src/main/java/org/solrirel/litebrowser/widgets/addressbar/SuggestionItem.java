package org.solrirel.litebrowser.widgets.addressbar;

/**
 * One row of the address suggestions: a completion of the typed text from the suggestion service,
 * or a bookmark / visited page (text is its title). A row with a url opens it; otherwise its text
 * is searched.
 */
public class SuggestionItem {
    public String text;
    public String url;
}
