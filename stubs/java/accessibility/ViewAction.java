// Stand-in for an AndroidX accessibility action performed on a view; the bottom sheet drag handle
// toggles its sheet with it (reached only from library code).
package accessibility;

import android.view.View;

public interface ViewAction {
    boolean toggleBottomSheet(View view);
}
