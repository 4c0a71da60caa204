/*
 * Builds the login screen and routes sign-in results to registered handlers. onCreate gets the
 * view model and form views, creates a per-activity CallbackRegistry, and opens MainActivity when
 * an unexpired Facebook token exists. It then stores a LoginCallbackHandler in that registry under
 * a request code and wires the form observers and listeners. onActivityResult looks up a handler
 * by its first argument, checking the instance registry first and then the shared static one.
 */
package com.braderix.recargacerta.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braderix.recargacerta.MainActivity;
import com.braderix.recargacerta.MainMenuActivity;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

import java.util.Date;
import java.util.HashMap;

import unnamed.StringUtils;
import unnamed.LoginViewModel;
import unnamed.ViewModelFactory;
import unnamed.BottomSheetClickListener;
import unnamed.LoginStateObserver;
import unnamed.FieldTextWatcher;
import unnamed.LoginResultListener;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.FacebookLoginCallback;
import unnamed.LoginEditorActionListener;
import unnamed.ActivityResultHandler;
import unnamed.CallbackRegistry;
import unnamed.LoginCallbackHandler;
import unnamed.ResourceStringsRes;
import androidx.lifecycle.ViewModelProvider;
import unnamed.UnexpectedCallbackException;

public class LoginActivity extends AppCompatActivity {

    public LoginViewModel loginViewModel;
    public long timestamp;
    public ProgressBar loadingIndicator = null;
    public String userId, userName;
    public SharedPreferences sharedPreferences;
    /**
     * Created fresh in onCreate, and its callbacks map is the first place onActivityResult
     * searches.
     */
    public CallbackRegistry callbackManager;
    public EditText usernameField;
    public LoginResultListener permissionRequester;
    public LoginButton facebookLoginButton = null;

    /**
     * The toast text is the welcome string with userName appended directly, with no separator
     * added. finish() removes the login screen, so going back from the menu does not return here.
     */
    public static void showWelcomeAndOpenMenu(LoginActivity activity, String userName) {
        String welcomeMessage = activity.getString(ResourceStringsRes.welcome) + userName;
        Toast.makeText(activity.getApplicationContext(), welcomeMessage, Toast.LENGTH_LONG).show();
        Intent intentLaunchMenuActivity = new Intent(activity, MainMenuActivity.class);
        activity.startActivity(intentLaunchMenuActivity);
        activity.finish();
    }

    @Override
    public final void onActivityResult(int resultCode, int position, Intent data) {
        ActivityResultHandler requestCode = (ActivityResultHandler) this.callbackManager.callbacks.get(resultCode);
        if (requestCode != null) {
            requestCode.handleActivityResult(position, data);
        } else {
            Integer key = resultCode;
            // The static table is shared by all instances, so it is read under the class lock,
            // while the handler itself runs outside that lock.
            synchronized (CallbackRegistry.class) {
                requestCode = (ActivityResultHandler) CallbackRegistry.staticCallbacks.get(key);
            }
            if (requestCode != null) {
                requestCode.handleActivityResult(position, data);
            }
        }
        // This runs whether or not a handler was found, so the base class still sees every result.
        super.onActivityResult(resultCode, position, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_login);

        // The provider is bound to this activity's view model store, so a configuration change
        // returns the same instance.
        ViewModelFactory factory = new ViewModelFactory(1);
        ViewModelProvider viewModelProvider = new ViewModelProvider(this.getViewModelStore(), factory);
        this.loginViewModel = (LoginViewModel) viewModelProvider.get(LoginViewModel.class);

        this.usernameField = (EditText) this.findViewById(ViewIds.username);
        final EditText passwordField = (EditText) this.findViewById(ViewIds.password);
        final Button loginButton = (Button) this.findViewById(ViewIds.login);
        this.loadingIndicator = (ProgressBar) this.findViewById(ViewIds.loading);

        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.sharedPreferences.getString("userId", "");
        this.sharedPreferences.getString("userName", "");
        CallbackRegistry registry = new CallbackRegistry();
        // The map must exist before the login handler is put into it below and before any result
        // arrives.
        registry.callbacks = new HashMap<>();
        this.callbackManager = registry;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            // The check passes when now is not after the expiry, so a token that expires exactly
            // now still counts. MainActivity is started, but this activity is not finished and
            // setup continues below.
            if (!(new Date()).after(accessToken.getExpires())) {
                startActivity(new Intent(this, MainActivity.class));
            }
        }

        this.permissionRequester = new LoginResultListener(3, this);
        this.facebookLoginButton = (LoginButton) this.findViewById(ViewIds.login_button);
        this.facebookLoginButton.setReadPermissions("email");

        // Register the Facebook login callback with the callback manager
        LoginButton button = this.facebookLoginButton;
        CallbackRegistry loginRegistry = this.callbackManager;
        FacebookLoginCallback loginCallback = new FacebookLoginCallback(this);
        // The button falls back to the shared LoginManager only when it has none yet.
        if (button.loginManager == null) {
            button.loginManager = LoginManager.getInstance();
        }
        LoginManager loginManager = button.loginManager;
        // The local is typed CallbackRegistry, so this check fails only when callbackManager is
        // null.
        if (!(loginRegistry instanceof CallbackRegistry)) {
            throw new UnexpectedCallbackException("Unexpected CallbackManager, please use the provided Factory.");
        }
        // onActivityResult finds this handler by the same key, so both places must use the same
        // value.
        int loginRequestCode = StringUtils.toRequestCode(1);
        LoginCallbackHandler callbackHandler = new LoginCallbackHandler(loginManager, loginCallback);
        loginRegistry.callbacks.put(loginRequestCode, callbackHandler);

        this.loginViewModel.loginFormState.observe(this, new LoginStateObserver(this, loginButton, 9));
        this.loginViewModel.loginResult.observe(this, new FacebookLoginCallback(this));
        // A single watcher instance serves both fields.
        FieldTextWatcher textWatcher = new FieldTextWatcher(this, passwordField, 2);
        this.usernameField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);
        passwordField.setOnEditorActionListener(new LoginEditorActionListener(this, passwordField));
        loginButton.setOnClickListener(new BottomSheetClickListener(this, passwordField, 4));
    }


}
