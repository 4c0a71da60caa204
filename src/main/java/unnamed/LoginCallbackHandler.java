/*
 * Forwards activity results to LoginManager.onActivityResult together with the stored callback,
 * which decides which of the callback's methods is told.
 */
package unnamed;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Hands the Facebook login's activity result to the LoginManager, which tells the callback.
 */
public final class LoginCallbackHandler implements ActivityResultHandler {
    public final LoginManager loginManager;
    public final FacebookCallback<LoginResult> callback;

    public LoginCallbackHandler(LoginManager loginManager, FacebookCallback<LoginResult> callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public boolean handleActivityResult(int resultCode, Intent data) {
        // The result is true only when LoginManager treated the result as a Facebook login.
        return loginManager.onActivityResult(resultCode, data, callback);
    }
}
