/*
 * Handles the keyboard Done action by sending the activity's username text and the held password
 * field's text to the login view model. Afterwards it publishes an empty LoginResult to the
 * model's loginResult LiveData. Every action id, Done included, returns false, so the editor
 * action is never reported as consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.braderix.recargacerta.ui.login.LoginActivity;

import java.io.IOException;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {

    public final LoginActivity activity;
    public final EditText passwordField;

    public LoginEditorActionListener(LoginActivity activity, EditText passwordField) {
        this.activity = activity;
        this.passwordField = passwordField;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions fall through untouched.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            LoginActivity loginActivity = activity;
            LoginViewModel viewModel = loginActivity.loginViewModel;
            // Both fields are read at the moment Done fires, so an empty field sends an empty
            // string rather than null.
            viewModel.login(loginActivity.usernameField.getText().toString(),
                    passwordField.getText().toString());
            LoginRepository repository = viewModel.repository;
            repository.dataSource.getClass();
            // Left from an inlined data source that always failed: it publishes an empty
            // LoginResult, which the observer ignores; the login above brings the real outcome.
            Result result;
            try {
                Exception error = new Exception((String) null);
                result = new ErrorResult(error);
            } catch (Exception e) {
                IOException wrapped = new IOException("Erro login", e);
                result = new ErrorResult(wrapped);
            }
            boolean success = result instanceof SuccessResult;
            if (success) {
                repository.user = null;
            }
            MutableLiveData loginResult = viewModel.loginResult;
            if (success) {
                throw null;
            }
            result.toString();
            // setValue requires the main thread, which holds here because editor action callbacks
            // run on the UI thread.
            loginResult.setValue(new LoginResult());
        }
        return false;
    }
}
