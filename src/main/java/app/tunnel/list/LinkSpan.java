package app.tunnel.list;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.dialog.ContextHolder;

import com.elnerel.etrust.ui.PrivacyActivity;

/**
 * Clickable span whose behaviour depends on {@code mode}: modes 0 and 1 do nothing on click,
 * any other mode opens the privacy page; mode 2 is drawn without underline.
 */
public final class LinkSpan extends ClickableSpan {

    public final int    mode;
    public final Object host;

    public LinkSpan(int mode, Object host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onClick(View widget) {
        switch (mode) {
            case 0x0:
            case 0x1:
                return;
            default: {
                // Any mode other than 0 or 1 needs host to be a ContextHolder, or this cast throws
                // ClassCastException.
                ContextHolder lapp_context_holder = (ContextHolder) host;
                Intent i = new Intent(lapp_context_holder.context, PrivacyActivity.class);
                lapp_context_holder.context.startActivity(i);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        switch (mode) {
            case 0x2:
                ds.setUnderlineText(false);
                return;
            default:
                // Other modes keep the default ClickableSpan look, which is the link colour with
                // an underline.
                super.updateDrawState(ds);
        }
    }
}
