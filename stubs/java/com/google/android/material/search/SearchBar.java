// Stand-in for Material SearchBar (reached only from library code).
package com.google.android.material.search;

public class SearchBar extends android.widget.Toolbar {
    public SearchBar(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
