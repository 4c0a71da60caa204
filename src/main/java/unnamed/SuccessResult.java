/*
 * Carries the login response unchanged in an immutable field, as the success branch of Result.
 */
package unnamed;

import com.braderix.recargacerta.requests.ResponseLoginUsuario;

public final class SuccessResult extends Result {
    public final ResponseLoginUsuario data;

    public SuccessResult(ResponseLoginUsuario data) {
        this.data = data;
    }
}
