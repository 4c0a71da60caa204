/*
 * Posts e-mail and password to the backend's usuario/login and turns the answer into a Result.
 * toResult is shared with the Facebook path, so both logins map answers to success and error the
 * same way.
 */
package unnamed;

import com.braderix.recargacerta.app.RecargaCertaApp;
import com.braderix.recargacerta.requests.RequestLoginUsuario;
import com.braderix.recargacerta.requests.ResponseBase;
import com.braderix.recargacerta.requests.ResponseLoginUsuario;

import java.io.IOException;

/**
 * Logs in at the backend with e-mail and password. Blocks on the network: call it off the main
 * thread.
 */
public final class LoginDataSource {

    public Result login(String email, String senha) {
        RequestLoginUsuario request = new RequestLoginUsuario();
        request.email = email;
        request.senha = senha;
        // postRequest returns null when no answer could be read; toResult handles that case.
        ResponseLoginUsuario response = (ResponseLoginUsuario) RecargaCertaApp.postRequest(
                AppConfig.backendUrl + "usuario/login", request, ResponseLoginUsuario.class);
        return toResult(response);
    }

    /** No answer (null) is a connection error; a codigoRetorno other than OK carries its mensagem. */
    public static Result toResult(ResponseLoginUsuario response) {
        if (response == null) {
            // The message "Erro login" is what the login screen shows for a missing answer.
            return new ErrorResult(new IOException("Erro login"));
        }
        if (!ResponseBase.RESPONSE_OK.equals(response.codigoRetorno)) {
            // Any code other than RESPONSE_OK becomes an error carrying the backend's own
            // mensagem, which may itself be null.
            return new ErrorResult(new Exception(response.mensagem));
        }
        // Only an OK answer yields a success holding the whole response.
        return new SuccessResult(response);
    }
}
