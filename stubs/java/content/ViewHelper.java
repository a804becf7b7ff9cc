// Stand-in for AndroidX ViewCompat.performReceiveContent (reached only from library code): the
// platform call on API 31 and later; before it a text view inserts the clip's text.
package content;

import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.view.ContentInfo;
import android.view.View;
import android.widget.TextView;

public final class ViewHelper {
    private ViewHelper() {
    }

    /** Returns the part of the payload the view did not take, null when it took all of it. */
    public static Object performReceiveContent(View view, Object payload) {
        if (Build.VERSION.SDK_INT >= 31 && payload instanceof ContentInfo) {
            return view.performReceiveContent((ContentInfo) payload);
        }
        if (payload instanceof CompatContentBuilder.Payload && view instanceof TextView
                && ((TextView) view).getText() instanceof Editable) {
            CompatContentBuilder.Payload content = (CompatContentBuilder.Payload) payload;
            TextView textView = (TextView) view;
            Editable text = (Editable) textView.getText();
            StringBuilder inserted = new StringBuilder();
            for (int i = 0; i < content.clip.getItemCount(); i++) {
                inserted.append(content.clip.getItemAt(i).coerceToText(view.getContext()));
            }
            int start = Math.max(0, Selection.getSelectionStart(text));
            int end = Math.max(start, Selection.getSelectionEnd(text));
            text.replace(start, end, inserted);
            return null;
        }
        return payload;
    }
}
