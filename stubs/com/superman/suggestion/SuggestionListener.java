/* Stand-in for the online suggestion SDK's callback: the completions of one query, null when the service could not be asked. */
package com.superman.suggestion;

import java.util.List;

public interface SuggestionListener {

    void onSuggestionsLoaded(String query, List<Suggestion> suggestions);
}
