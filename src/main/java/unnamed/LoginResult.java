/*
 * Holds the value posted to loginResult: success with the user, or error with a message.
 */
package unnamed;

import com.braderix.recargacerta.requests.ResponseLoginUsuario;

/**
 * What the login screen shows: the logged-in user, or the error message. With neither set there
 * is nothing to show.
 */
public final class LoginResult {
    public ResponseLoginUsuario success;
    public String error;

    /**
     * Builds an empty result, which onChanged observers skip.
     */
    public LoginResult() {
    }

    public LoginResult(ResponseLoginUsuario success, String error) {
        this.success = success;
        this.error = error;
    }
}
