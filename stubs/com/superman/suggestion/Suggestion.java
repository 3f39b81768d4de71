/* Stand-in for the online suggestion SDK's result row: a completion of the typed text, with the address to open when the service gives one. */
package com.superman.suggestion;

public class Suggestion {
    public String text;
    public String url;

    public Suggestion(String text) {
        this.text = text;
    }
}
