package input;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.elnerel.etrust.ui.webivew.WebViewActivity;

/**
 * Kind 1: the in-app browser's address field; the keyboard's go/done/enter key loads the typed
 * address.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final Object owner;
    public final int kind;

    public EditorActionHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
            WebViewActivity.loadInputUrl((WebViewActivity) owner);
            return true;
        }
        return false;
    }
}
