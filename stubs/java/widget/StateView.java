// Stand-in for an AppCompat view that refreshes its drawable state later (reached only from library code).
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StateView extends View {
    public Runnable stateRunnable;

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
