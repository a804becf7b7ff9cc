// Stand-in for Material TabLayout.OnTabSelectedListener (reached only from library code; no member is called).
package app.tabs;

public interface TabSelectionListener {
}
