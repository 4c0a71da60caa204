/*
 * Stores a kind and the login screen, and has no behaviour of its own.
 */
package unnamed;

import com.braderix.recargacerta.ui.login.LoginActivity;

/**
 * Kept by the login screen as its permission requester; the screen makes no call on it.
 */
public final class LoginResultListener {
    /**
     * Kept only as given to the constructor.
     */
    public final int kind;
    public final LoginActivity activity;

    public LoginResultListener(int kind, LoginActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
