/*
 * Handles clicks on ModifyPasswordFragment's change-password form. Modes 0, 1 and 2 each switch
 * one input between masked and plain text, swap its icon, invert the owner's matching flag and
 * move the cursor to the end. Any other mode, including the 3 set by the one-argument constructor,
 * validates the three inputs in order and either sends the change request or shows the first error
 * found. All state lives in the owner fragment, whose fields this listener both reads and writes.
 */
package app.auth.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import app.dialog.DialogHelper;
import app.validation.InputValidator;

import com.elnerel.etrust.R;
/**
 * Click listener for the three password visibility toggles (modes 0-2)
 * and the submit button (default mode).
 */
public final class PasswordToggleListener implements View.OnClickListener {
    public final ModifyPasswordFragment owner;
    /**
     * Set only by the constructors; onClick picks its branch from it.
     */
    public int mode;

    public PasswordToggleListener(ModifyPasswordFragment owner) {
        this(owner, 3);
    }

    public PasswordToggleListener(ModifyPasswordFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int length;
        switch (this.mode) {
            case 0:
                // A true flag means the field is masked right now: the click shows plain text,
                // sets the visible icon and clears the flag. A false flag does the reverse. Modes
                // 1 and 2 follow the same rule for their own field, icon and flag.
                if (this.owner.passwordVisible) {
                    this.owner.passwordToggleIcon.setImageResource(R.mipmap.icon_pwd_visible);
                    this.owner.usernameEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    this.owner.passwordVisible = false;
                } else {
                    this.owner.passwordToggleIcon.setImageResource(R.mipmap.icon_pwd_invisible);
                    this.owner.usernameEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    this.owner.passwordVisible = true;
                }
                // Puts the cursor after the last character once the transformation has been
                // swapped; for a five-character entry the selection goes to 5.
                length = this.owner.usernameEdit.getText().toString().length();
                this.owner.usernameEdit.setSelection(length);
                return;
            case 1:
                if (this.owner.confirmPasswordVisible) {
                    this.owner.confirmPasswordToggleIcon.setImageResource(R.mipmap.icon_pwd_visible);
                    this.owner.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    this.owner.confirmPasswordVisible = false;
                } else {
                    this.owner.confirmPasswordToggleIcon.setImageResource(R.mipmap.icon_pwd_invisible);
                    this.owner.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    this.owner.confirmPasswordVisible = true;
                }
                length = this.owner.passwordEdit.getText().toString().length();
                this.owner.passwordEdit.setSelection(length);
                return;
            case 2:
                if (this.owner.newPasswordVisible) {
                    this.owner.refreshVerifyCodeIcon.setImageResource(R.mipmap.icon_pwd_visible);
                    this.owner.verifyCodeEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    this.owner.newPasswordVisible = false;
                } else {
                    this.owner.refreshVerifyCodeIcon.setImageResource(R.mipmap.icon_pwd_invisible);
                    this.owner.verifyCodeEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    this.owner.newPasswordVisible = true;
                }
                length = this.owner.verifyCodeEdit.getText().toString().length();
                this.owner.verifyCodeEdit.setSelection(length);
                return;
            default:
                String message;
                // Checks stop at the first failure, and the owner's fields are written only as far
                // as validation gets. With a valid old entry and an empty second field, message
                // becomes new_password_empty and owner.verifyCode keeps its previous value,
                // because the third field is never read.
                this.owner.oldPassword = this.owner.usernameEdit.getText().toString();
                if (!this.owner.oldPassword.isEmpty()) {
                    if (!InputValidator.isValid(this.owner.oldPassword)) {
                        // Invalid-format messages join the field label and the format_invalid text
                        // with no separator between them.
                        message = new StringBuilder().append(this.owner.p(R.string.label_old_password)).append(this.owner.p(R.string.format_invalid)).toString();
                    } else {
                        this.owner.username = this.owner.passwordEdit.getText().toString();
                        if (this.owner.username.isEmpty()) {
                            message = this.owner.p(R.string.new_password_empty);
                        } else if (!InputValidator.isValid(this.owner.username)) {
                            message = new StringBuilder().append(this.owner.p(R.string.label_new_password)).append(this.owner.p(R.string.format_invalid)).toString();
                        } else {
                            this.owner.verifyCode = this.owner.verifyCodeEdit.getText().toString();
                            if (this.owner.verifyCode.isEmpty()) {
                                message = this.owner.p(R.string.confirm_password_empty);
                            } else if (!InputValidator.isValid(this.owner.verifyCode)) {
                                message = new StringBuilder().append(this.owner.p(R.string.label_confirm_password)).append(this.owner.p(R.string.format_invalid)).toString();
                            } else if (!this.owner.username.equals(this.owner.verifyCode)) {
                                message = this.owner.p(R.string.passwords_differ);
                            } else {
                                AuthRequests.changePassword(this.owner.oldPassword, this.owner.username, true);
                                return;
                            }
                        }
                    }
                } else {
                    message = this.owner.p(R.string.old_password_empty);
                }
                // Every failed check ends here, showing the single message chosen above.
                DialogHelper.showMessage(this.owner.i(), message);
                return;
        }
    }
}
