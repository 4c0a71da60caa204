/*
 * The login screen's ViewModel, holding two LiveData. loginFormState is set on the main thread
 * from each edit; loginResult is posted from background threads by login and by the Facebook
 * callback through publish.
 */
package unnamed;

import android.util.Patterns;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The login form's state and the login's outcome, as LiveData the login screen observes.
 */
public final class LoginViewModel extends ViewModel {
    public final MutableLiveData<LoginFormState> loginFormState = new MutableLiveData<>();
    public final MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();
    public final LoginRepository repository;

    public LoginViewModel(LoginRepository repository) {
        this.repository = repository;
    }

    /** Logs in on a background thread; the outcome arrives in loginResult. */
    public void login(String email, String senha) {
        // The repository call runs on its own thread; the outcome is delivered only through
        // loginResult.
        new Thread(() -> publish(repository.login(email, senha))).start();
    }

    /** Posts a login's outcome to loginResult; callable from any thread. */
    public void publish(Result result) {
        if (result instanceof SuccessResult) {
            // postValue delivers on the main thread; if several values are posted before delivery,
            // only the last is seen.
            loginResult.postValue(new LoginResult(((SuccessResult) result).data, null));
        } else {
            // Any result that is not a SuccessResult is cast to ErrorResult, and its exception's
            // message becomes the error text.
            loginResult.postValue(new LoginResult(null, ((ErrorResult) result).error.getMessage()));
        }
    }

    public void loginDataChanged(String email, String senha) {
        String emailError = Patterns.EMAIL_ADDRESS.matcher(email).matches() ? null : "E-mail inválido";
        // Surrounding spaces are ignored: " abcde " trims to 5 characters and fails, while
        // "abc123" has 6 and passes.
        String senhaError = senha.trim().length() > 5 ? null : "A senha deve ter mais de 5 caracteres";
        // setValue requires the main thread, which holds for calls made from the text watchers.
        loginFormState.setValue(new LoginFormState(emailError, senhaError));
    }
}
