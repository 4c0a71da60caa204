/*
 * Applies each LoginFormState to the screen: enables the login button when the data is valid and
 * puts errors on the e-mail and password fields.
 */
package unnamed;

import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.Observer;

import com.braderix.recargacerta.ui.login.LoginActivity;

/**
 * Shows the login form's state: the login button is enabled only for valid data, and each field
 * shows its own error.
 */
public final class LoginStateObserver implements Observer<LoginFormState> {
    public final LoginActivity activity;
    public final Button loginButton;
    /**
     * Kept from the constructor; onChanged does not read it.
     */
    public final int kind;

    public LoginStateObserver(LoginActivity activity, Button loginButton, int kind) {
        this.activity = activity;
        this.loginButton = loginButton;
        this.kind = kind;
    }

    @Override
    public void onChanged(LoginFormState state) {
        // A LiveData may hold null before anything is set; that case changes nothing.
        if (state == null) {
            return;
        }
        // The button follows isDataValid, which is true only when both errors are null.
        loginButton.setEnabled(state.isDataValid);
        if (state.usernameError != null) {
            activity.usernameField.setError(state.usernameError);
        }
        if (state.passwordError != null) {
            ((EditText) activity.findViewById(ViewIds.password)).setError(state.passwordError);
        }
    }
}
