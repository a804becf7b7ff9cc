/*
 * Applies left and right handwriting-bounds offsets to a SearchBar, keeping top and bottom at
 * zero.
 */
package app.ui.widget;

import com.google.android.material.search.SearchBar;

public abstract class SearchBarUtils
{
    public static void setHandwritingOffsets(final SearchBar searchBar, final float n, final float n2) {
        searchBar.setHandwritingBoundsOffsets(n, 0.0f, n2, 0.0f);
    }
}
