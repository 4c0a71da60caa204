/*
 * Kinds 0 and 1 are built on the main thread and run elsewhere, blocking on
 * RecargaCertaApp.postRequest. Every backend answer goes through failed, which shows a toast on
 * the main looper and tells the caller to stop. Changes to the list and adapter go back through
 * runOnUiThread. Kind 2 only reads preferences before switching screens, and it starts its own
 * thread for the login refresh so the switch does not wait on the network.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.braderix.recargacerta.CadastroActivity;
import com.braderix.recargacerta.CelularesActivity;
import com.braderix.recargacerta.MainMenuActivity;
import com.braderix.recargacerta.PoliticaPrivacidadeActivity;
import com.braderix.recargacerta.app.RecargaCertaApp;
import com.braderix.recargacerta.requests.RequestInserirUsuario;
import com.braderix.recargacerta.requests.RequestRecargaDoLogin;
import com.braderix.recargacerta.requests.RequestTelefoneRecargaUsuario;
import com.braderix.recargacerta.requests.ResponseBase;
import com.braderix.recargacerta.requests.ResponseInsereUsuario;
import com.braderix.recargacerta.requests.ResponseLoginUsuario;
import com.braderix.recargacerta.requests.ResponseTelefoneRecargaUsuario;
import com.braderix.recargacerta.requests.TelefoneRecargaUsuarioDTO;
import com.braderix.recargacerta.ui.login.LoginActivity;

import java.util.ArrayList;

/**
 * Kind 0 registers the user of CadastroActivity's form at the backend and saves the new userId,
 * userName and userCelular; kind 1 registers CelularesActivity's new phone at the backend and adds
 * it, with the backend's id, to the app's phone list, or takes its row off the screen when the
 * backend refuses it; both post off the main thread. Kind 2 leads on from the splash (or the terms
 * screen): to the terms until they are accepted (aceiteTermosUsoBC), then to the menu when a user
 * is saved, else to login, and finishes the screen it leaves; on the way to the menu it asks the
 * backend again for the saved user (RequestRecargaDoLogin) and keeps its phones as login does.
 */
public final class RegistrationTask implements Runnable {
    public final Activity activity;
    /**
     * Takes the value 0, 1 or 2; any other value makes both the constructor and run do nothing.
     */
    public final int kind;
    /** Kind 0: the form as it was when the task was made (on the main thread). */
    public RequestInserirUsuario usuario;

    public RegistrationTask(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
        // The form is read here rather than in run, because views belong to the main thread and
        // run may execute on another thread.
        if (kind == 0) {
            CadastroActivity cadastro = (CadastroActivity) activity;
            usuario = new RequestInserirUsuario();
            usuario.nome = cadastro.userNameField.getText().toString();
            usuario.cpf = cadastro.cpfField.getUnmaskedText().replaceAll("\\D", "");
            String celular = cadastro.phoneField.getUnmaskedText().replaceAll("\\D", "");
            // The first two digits become the area code and the rest the number: "11987654321"
            // gives ddd "11" and telefone "987654321". A one-digit entry gives a ddd of that digit
            // and an empty telefone.
            usuario.ddd = celular.substring(0, Math.min(2, celular.length()));
            usuario.telefone = celular.substring(usuario.ddd.length());
            usuario.dtNascimento = cadastro.birthDateField.getText().toString();
            usuario.email = cadastro.emailField.getText().toString();
            usuario.senha = cadastro.passwordField.getText().toString();
        }
    }

    @Override
    public void run() {
        Context context = activity.getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (kind == 0) {
            ResponseInsereUsuario response = (ResponseInsereUsuario) RecargaCertaApp.postRequest(
                    AppConfig.backendUrl + "usuario/inserir", usuario, ResponseInsereUsuario.class);
            // On failure nothing is saved, so the device keeps no user.
            if (failed(response)) {
                return;
            }
            // userCelular stores the same digits that were sent to the backend. apply updates the
            // in-memory values at once and writes to disk in the background.
            preferences.edit().putString("userId", String.valueOf(response.idUsuario))
                    .putString("userCelular", usuario.ddd + usuario.telefone)
                    .putString("userName", usuario.nome).apply();
        } else if (kind == 1) {
            CelularesActivity celulares = (CelularesActivity) activity;
            // The raw text is kept for matching the screen's row below; only the digits go to the
            // backend.
            String digitado = celulares.numeroCelular;
            String numero = digitado.replaceAll("\\D", "");
            RequestTelefoneRecargaUsuario request = new RequestTelefoneRecargaUsuario();
            // An empty userId sends a null idUsuario instead of being parsed.
            request.idUsuario = celulares.userId.isEmpty() ? null : Long.valueOf(celulares.userId);
            request.ddd = numero.substring(0, Math.min(2, numero.length()));
            request.telefone = numero.substring(request.ddd.length());
            request.operadora = celulares.operadora;
            request.apelido = celulares.apelidoCelular;
            ResponseTelefoneRecargaUsuario response = (ResponseTelefoneRecargaUsuario) RecargaCertaApp.postRequest(
                    AppConfig.backendUrl + "telefone/inserir", request, ResponseTelefoneRecargaUsuario.class);
            if (failed(response)) {
                // The screen added the row at once: the last row with this number leaves it.
                activity.runOnUiThread(() -> {
                    // The search runs from the end, so the newest row goes if the same number
                    // appears twice.
                    for (int i = celulares.celulares.size() - 1; i >= 0; i--) {
                        if (((PhoneEntry) celulares.celulares.get(i)).numero.equals(digitado)) {
                            celulares.celulares.remove(i);
                            celulares.adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                });
                return;
            }
            // The new phone is recorded with the backend's id and with the ddd and number exactly
            // as they were sent.
            TelefoneRecargaUsuarioDTO telefone = new TelefoneRecargaUsuarioDTO();
            telefone.setIdTelefoneRecarga(response.idTelefoneRecargaUsuario);
            telefone.setIdUsuario(request.idUsuario);
            telefone.setDdd(Integer.valueOf(request.ddd));
            telefone.setTelefone(Long.valueOf(request.telefone));
            telefone.setOperadora(request.operadora);
            telefone.setApelido(request.apelido);
            // The shared list is created on first use, and both the creation and the add happen on
            // the UI thread in posting order.
            activity.runOnUiThread(() -> {
                if (celulares.app.listaTelRecUsuario == null) {
                    celulares.app.listaTelRecUsuario = new ArrayList<>();
                }
                celulares.app.listaTelRecUsuario.add(telefone);
            });
        } else if (kind == 2) {
            // For example, accepted terms with userId "42" lead to the menu, accepted terms with
            // no userId lead to login, and terms not accepted lead to the terms screen whatever
            // userId holds.
            Class<?> next = PoliticaPrivacidadeActivity.class;
            if (preferences.getBoolean("aceiteTermosUsoBC", false)) {
                next = preferences.getString("userId", "").isEmpty() ? LoginActivity.class : MainMenuActivity.class;
            }
            if (next == MainMenuActivity.class) {
                RequestRecargaDoLogin request = new RequestRecargaDoLogin();
                // userId is known to be non-empty here, because the menu is chosen only when it
                // is.
                request.idUsuario = Long.valueOf(preferences.getString("userId", ""));
                // The refresh runs on its own thread and is not awaited. The next screen starts at
                // once, and keepPhones runs later on the main looper, only on success.
                new Thread(() -> {
                    ResponseLoginUsuario user = (ResponseLoginUsuario) RecargaCertaApp.postRequest(
                            AppConfig.backendUrl + "usuario/recarga-do-login", request, ResponseLoginUsuario.class);
                    if (!failed(user)) {
                        new Handler(Looper.getMainLooper()).post(() -> FacebookLoginCallback.keepPhones(context, user));
                    }
                }).start();
            }
            // Finishing removes the splash or terms screen from the back stack, so Back does not
            // return to it.
            activity.startActivity(new Intent(activity, next));
            activity.finish();
        }
    }

    /** Tells the backend's error (or the lack of an answer) in a toast; true when there was one. */
    public boolean failed(ResponseBase response) {
        // Success needs a response whose codigoRetorno equals RESPONSE_OK. Putting the constant
        // first means a null code just counts as failure.
        if (response != null && ResponseBase.RESPONSE_OK.equals(response.codigoRetorno)) {
            return false;
        }
        String mensagem = response == null ? "Sem conexão com o servidor" : response.mensagem;
        // The toast is posted to the main looper because callers run on other threads; the
        // application context outlives a screen that has already finished.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(activity.getApplicationContext(), mensagem, Toast.LENGTH_LONG).show());
        return true;
    }
}
