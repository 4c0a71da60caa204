/*
 * Calls the data source's login and remembers the user of the last successful login.
 */
package unnamed;

import com.braderix.recargacerta.requests.ResponseLoginUsuario;

/**
 * Logs in through its data source and keeps the logged-in user.
 */
public final class LoginRepository {
    public final LoginDataSource dataSource;
    /**
     * Replaced only by a successful login; a failed attempt leaves the earlier user in place.
     */
    public ResponseLoginUsuario user;

    public LoginRepository(LoginDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public Result login(String email, String senha) {
        Result result = dataSource.login(email, senha);
        if (result instanceof SuccessResult) {
            // Only a SuccessResult changes user; the result is returned unchanged either way.
            user = ((SuccessResult) result).data;
        }
        return result;
    }
}
