/*
 * Builds the delete request from the screen's userId and the given phone id, posts it
 * synchronously and reports only failure. A successful delete changes nothing on screen from here.
 */
package unnamed;

import android.widget.Toast;

import com.braderix.recargacerta.CelularesActivity;
import com.braderix.recargacerta.app.RecargaCertaApp;
import com.braderix.recargacerta.requests.RequestExcluirTelefoneRecargaUsuario;
import com.braderix.recargacerta.requests.ResponseBase;
import com.braderix.recargacerta.requests.ResponseTelefoneRecargaUsuario;

/**
 * Removes one of the user's phones on the backend (RequestExcluirTelefoneRecargaUsuario). Runs off
 * the main thread; a refusal or no answer is told in a toast.
 */
public final class RemovePhoneTask implements Runnable {
    public final CelularesActivity activity;
    public final Long idTelefoneRecarga;

    public RemovePhoneTask(CelularesActivity activity, Long idTelefoneRecarga) {
        this.activity = activity;
        this.idTelefoneRecarga = idTelefoneRecarga;
    }

    @Override
    public void run() {
        RequestExcluirTelefoneRecargaUsuario request = new RequestExcluirTelefoneRecargaUsuario();
        // An empty userId is sent as null instead of being parsed.
        request.idUsuario = activity.userId.isEmpty() ? null : Long.valueOf(activity.userId);
        request.idTelefoneRecargaUsuario = idTelefoneRecarga;
        ResponseBase response = (ResponseBase) RecargaCertaApp.postRequest(
                AppConfig.backendUrl + "telefone/excluir", request, ResponseTelefoneRecargaUsuario.class);
        // This is the same test as RegistrationTask.failed: a missing answer, or any codigoRetorno
        // other than RESPONSE_OK, counts as a refusal.
        if (response == null || !ResponseBase.RESPONSE_OK.equals(response.codigoRetorno)) {
            String mensagem = response == null ? "Sem conexão com o servidor" : response.mensagem;
            // The toast goes through runOnUiThread because run executes on a worker thread.
            activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(), mensagem, Toast.LENGTH_LONG).show());
        }
    }
}
