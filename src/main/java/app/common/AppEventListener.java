package app.common;

/**
 * What the resource search bar asks of its screen: suggestions for the typed text, the filter
 * and its reset.
 */
public interface AppEventListener {
    void updateSuggestions(String text);

    void applyFilter(String filter);

    void clearFilter();
}
