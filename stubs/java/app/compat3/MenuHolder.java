// Stand-in for AppCompat's toolbar wrapper that sends its home item to the window callback (reached
// only from library code).
package app.compat3;

import android.view.View;
import android.view.Window;

public class MenuHolder {
    public final View view;
    public final int menuId;
    public Window.Callback windowCallback;
    public boolean menuEnabled;

    public MenuHolder(View view, int menuId) {
        this.view = view;
        this.menuId = menuId;
    }
}
