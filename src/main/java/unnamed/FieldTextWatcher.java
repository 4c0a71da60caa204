/*
 * Rebuilds the login form's validity from both current field texts after every edit, by handing
 * them to the view model's loginDataChanged.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.braderix.recargacerta.ui.login.LoginActivity;

/**
 * Re-validates the login form (e-mail and password) after any change of either field.
 */
public final class FieldTextWatcher implements TextWatcher {
    public final LoginActivity activity;
    public final EditText passwordField;
    /**
     * Kept from the constructor; afterTextChanged does not read it.
     */
    public final int kind;

    public FieldTextWatcher(LoginActivity activity, EditText passwordField, int kind) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read from their views rather than from s, so one watcher class serves
        // the e-mail and the password field alike.
        activity.loginViewModel.loginDataChanged(activity.usernameField.getText().toString(),
                passwordField.getText().toString());
    }
}
