/*
 * One listener class, told apart by kind. target is cast according to kind, so it must be a
 * BottomSheetDialog for kind 2 and an EditText for kind 4; any other kind does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.braderix.recargacerta.ui.login.LoginActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Kind 2 closes the bottom sheet given as target; kind 4 (login button, target the password
 * field) shows the loading indicator and logs in with the typed e-mail and password.
 */
public final class BottomSheetClickListener implements View.OnClickListener {
    public final AppCompatActivity activity;
    public final Object target;
    public final int kind;

    public BottomSheetClickListener(AppCompatActivity activity, Object target, int kind) {
        this.activity = activity;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 2) {
            ((BottomSheetDialog) target).dismiss();
        } else if (kind == 4) {
            LoginActivity loginActivity = (LoginActivity) activity;
            // The indicator is shown before the login call and nothing here hides it again. The
            // e-mail comes from usernameField and the password from target.
            loginActivity.loadingIndicator.setVisibility(View.VISIBLE);
            loginActivity.loginViewModel.login(loginActivity.usernameField.getText().toString(),
                    ((EditText) target).getText().toString());
        }
    }
}
