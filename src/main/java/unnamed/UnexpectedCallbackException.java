/*
 * A FacebookException subclass that only passes its message to the superclass.
 */
package unnamed;

import com.facebook.FacebookException;

public final class UnexpectedCallbackException extends FacebookException {

    public UnexpectedCallbackException(String message) {
        super(message);
    }
}
