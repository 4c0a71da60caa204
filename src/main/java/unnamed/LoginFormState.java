/*
 * Holds one error text per login field and derives overall validity from them.
 */
package unnamed;

/**
 * Validity of the login form: an error message per field (null when the field is fine).
 */
public final class LoginFormState {
    public final String usernameError;
    public final String passwordError;
    public final boolean isDataValid;

    public LoginFormState(String usernameError, String passwordError) {
        this.usernameError = usernameError;
        this.passwordError = passwordError;
        // The form is valid only when both errors are null, e.g. ("E-mail inválido", null) is
        // invalid.
        this.isDataValid = usernameError == null && passwordError == null;
    }
}
