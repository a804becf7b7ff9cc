/*
 * Switches the ConnectFragment form to a saved controller when its row in the drop-down list is
 * touched. It writes the row's address text, port, seed and seed password into the fragment, and
 * moves the adapter's selected position.
 */
package app.auth.ui;

import android.view.MotionEvent;
import android.view.View;

import adapter.ControllerListAdapter;
import app.sdp.db.ControllerEntry;

/**
 * 控制器下拉列表项的触摸监听器：
 * 选中另一项时，把它的地址、端口和种子信息填入 ConnectFragment 的输入框。
 */
public final class ControllerItemTouchListener implements View.OnTouchListener {

    public final ControllerListAdapter adapter;
    public final int position;
    public final String itemText;

    public ControllerItemTouchListener(ControllerListAdapter adapter, int position, String itemText) {
        this.adapter = adapter;
        this.position = position;
        this.itemText = itemText;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ControllerListAdapter adapter = this.adapter;
        int currentPosition = adapter.selectedPosition;
        int targetPosition = this.position;
        // Acts only when the touched row differs from the selected one. Later events of the same
        // touch on that row, such as a move or release, change nothing.
        if (currentPosition != targetPosition) {
            adapter.selectedPosition = targetPosition;
            ((ConnectFragment) adapter.owner).addressInput.setText(this.itemText);
            // position is used as an index into savedControllers, so the adapter's rows must
            // follow that list's order.
            ControllerEntry entry = (ControllerEntry) ((ConnectFragment) adapter.owner).savedControllers.get(targetPosition);
            ((ConnectFragment) adapter.owner).portInput.setText(Integer.toString(entry.port));
            ConnectFragment fragment = (ConnectFragment) adapter.owner;
            String seedInfo = entry.seed;
            fragment.seedValue = seedInfo;
            ((ConnectFragment) adapter.owner).seedPassword = entry.seedPassword;
            // A null seed clears the label; otherwise the label shows the text before the first
            // comma.
            if (((ConnectFragment) adapter.owner).seedValue != null) {
                ((ConnectFragment) adapter.owner).seedLabel.setText(seedInfo.split(",")[0]);
            } else {
                ((ConnectFragment) adapter.owner).seedLabel.setText("");
            }
            adapter.notifyDataSetChanged();
            // Both paths return false, so the touch is never consumed and the view's own handling
            // still runs.
            return false;
        }

        return false;
    }
}
