/*
 * Robolectric tests of the login screen against a backend created per test by Screens.backend().
 * Accounts are registered through the backend's own routes with the app's postRequest, then the
 * tests type into the screen or click the Facebook button. Screens.await waits for results that
 * arrive after the backend answers. After each test the backend is stopped, and the Facebook token
 * and account property are cleared, because both are process-wide and would otherwise carry over
 * to the next test.
 */
package com.braderix.recargacerta.ui.login;

import static com.braderix.recargacerta.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.braderix.recargacerta.Screens;
import com.braderix.recargacerta.CadastroActivity;
import com.braderix.recargacerta.MainActivity;
import com.braderix.recargacerta.MainMenuActivity;
import com.braderix.recargacerta.app.RecargaCertaApp;
import com.braderix.recargacerta.requests.RequestInserirUsuario;
import com.braderix.recargacerta.requests.RequestTelefoneRecargaUsuario;
import com.braderix.recargacerta.requests.ResponseInsereUsuario;
import com.braderix.recargacerta.requests.ResponseTelefoneRecargaUsuario;
import com.facebook.login.LoginManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendServer;
import unnamed.AppConfig;
import unnamed.ResourceStringsRes;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Screens.backend();
    }

    @After
    public void stop() {
        backend.stop();
        // Clears the static current access token. Without this, a token from one test would send
        // the next test's LoginActivity straight to MainActivity, as the last Facebook test shows.
        LoginManager.getInstance().logOut();
        // With the property unset, a later Facebook button click cancels the login instead of
        // signing in.
        System.clearProperty(LoginManager.ACCOUNT_PROPERTY);
    }

    /** Registers Maria (password segredo1) with one phone, through the backend's own routes. */
    public static long registerMaria() {
        RequestInserirUsuario usuario = new RequestInserirUsuario();
        usuario.nome = "Maria";
        usuario.ddd = "11";
        usuario.telefone = "987654321";
        usuario.email = "maria@example.com";
        usuario.cpf = "52998224725";
        usuario.senha = "segredo1";
        // The user is inserted first because its response carries the new id that the phone record
        // needs.
        ResponseInsereUsuario inserido = (ResponseInsereUsuario) RecargaCertaApp.postRequest(
                AppConfig.backendUrl + "usuario/inserir", usuario, ResponseInsereUsuario.class);
        RequestTelefoneRecargaUsuario telefone = new RequestTelefoneRecargaUsuario();
        telefone.idUsuario = inserido.idUsuario;
        telefone.ddd = "11";
        telefone.telefone = "987654321";
        telefone.operadora = "Vivo";
        RecargaCertaApp.postRequest(AppConfig.backendUrl + "telefone/inserir", telefone, ResponseTelefoneRecargaUsuario.class);
        // Returned so callers can compare it with the userId preference a login stores.
        return inserido.idUsuario;
    }

    /**
     * Builds a fresh, fully set-up LoginActivity and fills both fields with setText. The screen's
     * form check therefore runs as it would while typing, which invalidFormDisablesLogin relies
     * on.
     */
    private static LoginActivity type(String email, String senha) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.usernameField.setText(email);
        ((EditText) activity.findViewById(ViewIds.password)).setText(senha);
        return activity;
    }

    /**
     * Waits until the login finishes the activity, then checks everything a successful login
     * leaves: MainMenuActivity started, the welcome toast, the user id in the default preferences
     * and the phone loaded into the app's list. getNextStartedActivity removes the intent it
     * returns, so it can be read only once per start.
     */
    private static void assertReachedMenu(LoginActivity activity, long id) throws InterruptedException {
        await(activity::isFinishing);
        assertEquals(MainMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The user's name follows the welcome string directly, with no separator added here.
        assertEquals(activity.getString(ResourceStringsRes.welcome) + "Maria", ShadowToast.getTextOfLatestToast());
        // The id is stored as a String, so it is compared with String.valueOf(id).
        assertEquals(String.valueOf(id), PreferenceManager.getDefaultSharedPreferences(activity).getString("userId", ""));
        RecargaCertaApp app = (RecargaCertaApp) activity.getApplication();
        // The phone number comes back as a Long, so "987654321" is read as 987654321L.
        assertEquals(Long.valueOf(987654321L), app.listaTelRecUsuario.get(0).getTelefone());
    }

    @Test
    public void registeredUserLogsInAndReachesMenuWithWelcome() throws Exception {
        long id = registerMaria();
        LoginActivity activity = type("maria@example.com", "segredo1");
        activity.findViewById(ViewIds.login).performClick();
        assertReachedMenu(activity, id);
    }

    @Test
    public void wrongPasswordOrUnknownEmailShowsTheErrorAndStays() throws Exception {
        registerMaria();
        LoginActivity activity = type("maria@example.com", "errada12");
        activity.findViewById(ViewIds.login).performClick();
        // The toast appears only after the backend answers, so the test waits for the text instead
        // of reading it right after the click.
        await(() -> "Senha inválida".equals(ShadowToast.getTextOfLatestToast()));
        // Done on the password field logs in as the button does
        activity.usernameField.setText("jose@example.com");
        ((EditText) activity.findViewById(ViewIds.password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> "E-mail não cadastrado".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure may finish the screen or start another activity.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void invalidFormDisablesLogin() {
        // A value with no "@" and a three-character password keep the button disabled. A full
        // e-mail with the eight-character "segredo1" enables it.
        LoginActivity activity = type("maria", "123");
        assertFalse(activity.findViewById(ViewIds.login).isEnabled());
        activity.usernameField.setText("maria@example.com");
        ((EditText) activity.findViewById(ViewIds.password)).setText("segredo1");
        assertTrue(activity.findViewById(ViewIds.login).isEnabled());
    }

    @Test
    public void knownFacebookAccountReachesMenuAndItsTokenOpensMainActivityNextTime() throws Exception {
        long id = registerMaria();
        // The Facebook button now signs in with Maria's e-mail, which the backend knows, so this
        // path must end like a password login.
        System.setProperty(LoginManager.ACCOUNT_PROPERTY, "maria@example.com");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.facebookLoginButton.performClick();
        assertReachedMenu(activity, id);

        // A new screen finds the current access token left by the login above and goes straight to
        // MainActivity.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownFacebookAccountIsOfferedRegistrationWithItsEmail() throws Exception {
        // An e-mail the backend has never registered.
        System.setProperty(LoginManager.ACCOUNT_PROPERTY, "ana@example.com");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.facebookLoginButton.performClick();
        // The screen asks in an AlertDialog whether to register. The test waits for it because the
        // account check completes only after the backend answers.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, so the CadastroActivity intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent cadastro = shadowOf(activity).getNextStartedActivity();
        assertEquals(CadastroActivity.class.getName(), cadastro.getComponent().getClassName());
        // The Facebook account's e-mail is passed to registration as the "email" extra.
        assertEquals("ana@example.com", cadastro.getStringExtra("email"));
        assertTrue(activity.isFinishing());
    }
}
