/*
 * Handles both outcomes of the login screen, as Facebook login callback, Graph "me" callback and
 * observer of the view model's loginResult. A successful Facebook login starts a Graph request for
 * the account's id and e-mail. onCompleted then posts that e-mail with the current access token as
 * bearer on a background thread. An unknown e-mail leads to a registration dialog on the UI
 * thread; every other answer is published to the view model and comes back through onChanged.
 * onChanged hides the loading indicator that onCompleted showed, then either shows the error or
 * stores the user in the activity, shared preferences and the application before opening the menu.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.braderix.recargacerta.DialogActionListener;
import com.braderix.recargacerta.app.RecargaCertaApp;
import com.braderix.recargacerta.requests.RequestLoginUsuario;
import com.braderix.recargacerta.requests.ResponseLoginUsuario;
import com.braderix.recargacerta.ui.login.LoginActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The login screen's two outcomes. As the Facebook login's callback it learns the account's
 * e-mail and logs in at the backend by it, or offers registration when the backend does not know
 * the e-mail. As the observer of the view model's loginResult it shows the error, or stores the
 * user (id, name, phone with area code and phones) and opens the menu with the welcome.
 */
public final class FacebookLoginCallback implements FacebookCallback<com.facebook.login.LoginResult>,
        Observer<LoginResult>, GraphRequest.GraphJSONObjectCallback {

    /** The backend's codigoRetorno for an e-mail it does not know. */
    public static final String EMAIL_NAO_CADASTRADO = "2";

    /**
     * The screen whose indicator, view model, preferences and user fields this callback reads and
     * writes.
     */
    public final LoginActivity activity;

    public FacebookLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.facebook.login.LoginResult result) {
        // Passing this as the callback routes the Graph answer to onCompleted below.
        GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), this);
        Bundle parameters = new Bundle();
        // Only id and email are requested, so onCompleted must not expect other fields in the
        // object.
        parameters.putString("fields", "id,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        Toast.makeText(activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCompleted(JSONObject me, GraphResponse response) {
        // optString gives a default value instead of throwing when the account returns no e-mail
        // field.
        String email = me.optString("email");
        // The token of the login that just succeeded is sent as the bearer, so the backend can
        // check it against the e-mail.
        String token = AccessToken.getCurrentAccessToken().getToken();
        // Shown here and hidden only by offerRegistration or onChanged, which together cover both
        // outcomes of the thread below.
        activity.loadingIndicator.setVisibility(View.VISIBLE);
        // The backend call runs off the main thread; anything touching views from here must go
        // through runOnUiThread or LiveData.
        new Thread(() -> {
            RequestLoginUsuario request = new RequestLoginUsuario();
            request.email = email;
            ResponseLoginUsuario user = (ResponseLoginUsuario) RecargaCertaApp.postWithBearer(
                    ResponseLoginUsuario.class, request, AppConfig.backendUrl + "usuario/login-facebook", token);
            // A null answer skips this branch and reaches publish, where toResult turns it into a
            // connection error.
            if (user != null && EMAIL_NAO_CADASTRADO.equals(user.codigoRetorno)) {
                // The dialog is built on the UI thread because AlertDialog needs it.
                activity.runOnUiThread(() -> offerRegistration(email));
            } else {
                // publish posts with postValue, so calling it from this worker thread is allowed;
                // onChanged then runs on the main thread.
                activity.loginViewModel.publish(LoginDataSource.toResult(user));
            }
        }).start();
    }

    public void offerRegistration(String email) {
        // No LoginResult is published on this path, so the indicator has to be hidden here.
        activity.loadingIndicator.setVisibility(View.GONE);
        new AlertDialog.Builder(activity)
                .setMessage("O e-mail " + email + " não está cadastrado. Deseja se cadastrar?")
                .setPositiveButton("Cadastrar", new DialogActionListener(5, activity, email))
                .setNegativeButton("Cancelar", null)
                .show();
    }

    /**
     * Runs on the main thread for each value posted to loginResult.
     */
    @Override
    public void onChanged(LoginResult result) {
        // A null result or an empty LoginResult means there is nothing to show; the indicator is
        // left as it is.
        if (result == null || (result.success == null && result.error == null)) {
            return;
        }
        activity.loadingIndicator.setVisibility(View.GONE);
        if (result.error != null) {
            // On error the user stays on the login screen, and no preferences are written.
            Toast.makeText(activity.getApplicationContext(), result.error, Toast.LENGTH_LONG).show();
            return;
        }
        activity.userId = String.valueOf(result.success.idUsuario);
        activity.userName = result.success.nome;
        // userCelular joins area code and number, e.g. ddd "11" and telefone "987654321" give
        // "11987654321". It is stored empty when either part is null, so later reads never see a
        // partial number.
        activity.sharedPreferences.edit().putString("userId", activity.userId)
                .putString("userCelular", result.success.ddd == null || result.success.telefone == null ? ""
                        : result.success.ddd + result.success.telefone)
                .putString("userName", activity.userName).apply();
        // Runs before the menu opens, so the menu already sees the phone list.
        keepPhones(activity, result.success);
        LoginActivity.showWelcomeAndOpenMenu(activity, activity.userName);
    }

    /** Makes the user's phones at the backend the app's phone list: at login and when the app starts again. */
    public static void keepPhones(Context context, ResponseLoginUsuario user) {
        ((RecargaCertaApp) context.getApplicationContext()).listaTelRecUsuario =
                user.telefoneRecarga != null ? user.telefoneRecarga : new ArrayList<>();
    }
}
