// Stand-in for AndroidX AccessibilityViewCommand: an accessibility action run on a view (reached only
// from library code).
package app.accessibility;

import android.view.View;

public interface ViewCommand {
    boolean perform(View view);
}
