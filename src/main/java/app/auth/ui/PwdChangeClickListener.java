/*
 * Handles clicks on the password-change screen using an action code fixed at construction: 0
 * finishes the activity, 1 to 3 toggle masking of the old, new and confirm fields, and any other
 * code validates all three fields and either sends a change request through AuthRequests or shows
 * the first problem found in a message dialog. The three toggles follow the same steps, and each
 * reads and writes only its own field, icon and flag on the owning activity.
 */
package app.auth.ui;

import com.elnerel.etrust.R;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.elnerel.etrust.ui.PwdChangeActivity;

import app.validation.InputValidator;
import app.dialog.DialogHelper;

public final class PwdChangeClickListener implements View.OnClickListener {
    public final int action;
    public final PwdChangeActivity owner;

    public PwdChangeClickListener(PwdChangeActivity owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        String message;
        switch (this.action) {
            case 0:
                this.owner.finish();
                return;
            case 1:
                // A set flag switches the field to plain text and clears the flag; otherwise the
                // field is masked and the flag set, so after this click a true flag goes with
                // masked input and the eye-on icon.
                if (this.owner.oldPasswordVisible) {
                    this.owner.oldPasswordToggle.setImageResource(R.drawable.ic_eye_off);
                    this.owner.oldPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    this.owner.oldPasswordVisible = false;
                } else {
                    this.owner.oldPasswordToggle.setImageResource(R.drawable.ic_eye_on);
                    this.owner.oldPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    this.owner.oldPasswordVisible = true;
                }
                // Swapping the transformation method moves the cursor, so it is put back at the
                // end of the current text.
                int i = this.owner.oldPasswordInput.getText().toString().length();
                this.owner.oldPasswordInput.setSelection(i);
                return;
            case 2:
                if (this.owner.newPasswordVisible) {
                    this.owner.newPasswordToggle.setImageResource(R.drawable.ic_eye_off);
                    this.owner.newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    this.owner.newPasswordVisible = false;
                } else {
                    this.owner.newPasswordToggle.setImageResource(R.drawable.ic_eye_on);
                    this.owner.newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    this.owner.newPasswordVisible = true;
                }
                int i2 = this.owner.newPasswordInput.getText().toString().length();
                this.owner.newPasswordInput.setSelection(i2);
                return;
            case 3:
                if (this.owner.confirmPasswordVisible) {
                    this.owner.confirmPasswordToggle.setImageResource(R.drawable.ic_eye_off);
                    this.owner.confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    this.owner.confirmPasswordVisible = false;
                } else {
                    this.owner.confirmPasswordToggle.setImageResource(R.drawable.ic_eye_on);
                    this.owner.confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    this.owner.confirmPasswordVisible = true;
                }
                int i3 = this.owner.confirmPasswordInput.getText().toString().length();
                this.owner.confirmPasswordInput.setSelection(i3);
                return;
            default:
                // Checks run in a fixed order and the first failure picks the message: the empty
                // test (after trimming) and then the format test for old, new and confirm in turn.
                // A blank old field, for example, reports only the original-empty message even if
                // the other fields are wrong too.
                if (this.owner.oldPasswordInput.getText().toString().trim().isEmpty()) {
                    message = this.owner.getString(R.string.label_original_password_is_empty);
                } else if (!InputValidator.isValid(this.owner.oldPasswordInput.getText().toString())) {
                    // Format errors join a field-specific prefix with the shared password format
                    // text.
                    message = this.owner.getString(R.string.original_password_verify_error) + this.owner.getString(R.string.password_format_error);
                } else if (this.owner.newPasswordInput.getText().toString().trim().isEmpty()) {
                    message = this.owner.getString(R.string.label_new_password_is_empty);
                } else if (!InputValidator.isValid(this.owner.newPasswordInput.getText().toString())) {
                    message = this.owner.getString(R.string.new_password_verify_error) + this.owner.getString(R.string.password_format_error);
                } else if (this.owner.confirmPasswordInput.getText().toString().trim().isEmpty()) {
                    message = this.owner.getString(R.string.label_confirm_password_is_empty);
                } else if (!InputValidator.isValid(this.owner.confirmPasswordInput.getText().toString())) {
                    message = this.owner.getString(R.string.confirm_password_verify_error) + this.owner.getString(R.string.password_format_error);
                } else if (this.owner.newPasswordInput.getText().toString().equals(this.owner.confirmPasswordInput.getText().toString())) {
                    AuthRequests.changePassword(this.owner.oldPasswordInput.getText().toString().trim(), this.owner.newPasswordInput.getText().toString().trim(), false);
                    return;
                } else {
                    // Reached only when all three fields pass the empty and format checks but new
                    // and confirm differ.
                    message = this.owner.getString(R.string.new_password_confirm_not_same);
                }
                DialogHelper.showMessage(this.owner, message);
                return;
        }
    }
}
