package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tunnel.list.LinkSpan;

import com.elnerel.etrust.R;

/**
 * The privacy consent dialog of the first screen. Its text links to the privacy page (a
 * LinkSpan that opens it from this dialog's context); the agree and disagree buttons run the
 * listeners the owner gives.
 */
public class ContextHolder extends Dialog {
    public final Context context;
    public Activity owner;
    public View.OnClickListener agreeListener;
    public View.OnClickListener disagreeListener;

    public ContextHolder(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        LinearLayout root = ConfirmDialog.column(context);
        TextView title = ConfirmDialog.text(context, context.getString(R.string.helpers_privacy_title), 18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title);
        root.addView(ConfirmDialog.text(context, context.getString(R.string.helpers_privacy_text), 14));
        SpannableString link = new SpannableString(context.getString(R.string.helpers_privacy_link));
        link.setSpan(new LinkSpan(2, this), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView linkView = ConfirmDialog.text(context, link, 14);
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        root.addView(linkView);
        root.addView(ConfirmDialog.buttonRow(context,
                ConfirmDialog.button(context, context.getString(R.string.helpers_disagree), this, disagreeListener),
                ConfirmDialog.button(context, context.getString(R.string.helpers_agree), this, agreeListener)));
        setContentView(root);
        super.show();
    }
}
