/*
 * Checks on the server whether a CPF is taken when its field loses focus: the digits are read on
 * the main thread, the request runs on a new thread, and a warning is posted back to the UI
 * thread.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.braderix.recargacerta.CadastroActivity;
import com.braderix.recargacerta.app.RecargaCertaApp;
import com.braderix.recargacerta.requests.RequestConsultaCPFUsuario;
import com.braderix.recargacerta.requests.ResponseUsuario;

/**
 * When the registration form's CPF field loses focus, asks the backend (off the main thread)
 * whether that CPF is registered, and warns on the field and in a toast when it is.
 */
public final class CpfFocusListener implements View.OnFocusChangeListener {
    public final CadastroActivity activity;
    public final int kind;

    public CpfFocusListener(CadastroActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Digits only, so "111.222.333-44" becomes "11122233344"; blank input or gaining focus
        // sends nothing.
        String cpf = activity.cpfField.getUnmaskedText().replaceAll("\\D", "");
        if (hasFocus || cpf.isEmpty()) {
            return;
        }
        // Network calls are not allowed on Android's main thread; each focus loss starts its own
        // thread, so leaving the field twice sends two requests.
        new Thread(() -> {
            RequestConsultaCPFUsuario request = new RequestConsultaCPFUsuario();
            request.cpf = cpf;
            ResponseUsuario response = (ResponseUsuario) RecargaCertaApp.postRequest(
                    AppConfig.backendUrl + "usuario/consulta-cpf", request, ResponseUsuario.class);
            if (response != null && response.usuario != null) {
                activity.runOnUiThread(() -> {
                    activity.cpfField.setError("CPF já cadastrado");
                    Toast.makeText(activity.getApplicationContext(), "CPF já cadastrado", Toast.LENGTH_LONG).show();
                });
            }
        }).start();
    }
}
