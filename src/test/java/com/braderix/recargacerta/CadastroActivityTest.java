/*
 * Robolectric tests of user registration against the stub backend, which is started before each
 * test and stopped after it. fill opens CadastroActivity with every field set; the tests check the
 * CPF mask, the saved preferences, and the data the backend receives, such as the DDD split from
 * the phone and the formatted date. They also log in with the new account, check that a held NFC
 * card and a scanned terminal name from MainActivity reach their screens, and check that a taken
 * CPF is flagged when its field loses focus and refused on submit.
 */
package com.braderix.recargacerta;

import static com.braderix.recargacerta.Screens.await;
import static com.braderix.recargacerta.Screens.back;
import static com.braderix.recargacerta.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.braderix.recargacerta.barcode.BarcodeCaptureActivity;
import com.braderix.recargacerta.ui.login.LoginActivity;
import com.braderix.recargacerta.ui.login.LoginActivityTest;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendServer;
import unnamed.AppConfig;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class CadastroActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Screens.backend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * The raw digits go in; the screen's own watchers format them, so "11144477735" shows as
     * "111.444.777-35".
     */
    private static CadastroActivity fill(String email, String cpf) {
        CadastroActivity activity = Robolectric.buildActivity(CadastroActivity.class).setup().get();
        activity.userNameField.setText("João");
        activity.cpfField.setText(cpf);
        // The backend receives this split as DDD "11" and number "912345678".
        activity.phoneField.setText("11912345678");
        // Reaches the backend as "01/02/1990".
        activity.birthDateField.setText("01021990");
        activity.emailField.setText(email);
        activity.passwordField.setText("segredo2");
        return activity;
    }

    @Test
    public void newUserRegistersAndCanThenLogIn() throws Exception {
        CadastroActivity cadastro = fill("joao@example.com", "11144477735");
        assertEquals("111.444.777-35", cadastro.cpfField.getText().toString());
        cadastro.findViewById(ViewIds.buttonEnviarCadastro).performClick();
        // MainActivity starts at once on the click, before the backend answers.
        assertEquals(MainActivity.class.getName(), shadowOf(cadastro).getNextStartedActivity().getComponent().getClassName());
        // The user id is saved only when the backend reply arrives, hence the wait.
        await(() -> !PreferenceManager.getDefaultSharedPreferences(cadastro).getString("userId", "").isEmpty());
        assertEquals("11912345678", PreferenceManager.getDefaultSharedPreferences(cadastro).getString("userCelular", ""));
        BackendServer.Usuario usuario = backend.usuarioPorEmail("joao@example.com");
        assertEquals("11144477735", usuario.dados.cpf);
        assertEquals("11", usuario.dados.ddd);
        assertEquals("912345678", usuario.dados.telefone);
        assertEquals("01/02/1990", usuario.dados.dtNascimento);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameField.setText("joao@example.com");
        ((EditText) login.findViewById(ViewIds.password)).setText("segredo2");
        login.findViewById(ViewIds.login).performClick();
        // A successful login closes the login screen and opens the main menu.
        await(login::isFinishing);
        assertEquals(MainMenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterRegistrationAHeldCardAndAScannedTerminalReachTheirScreens() throws Exception {
        CadastroActivity cadastro = fill("joao@example.com", "11144477735");
        cadastro.findViewById(ViewIds.buttonEnviarCadastro).performClick();
        // Opens the MainActivity that the registration click started.
        MainActivity main = open(cadastro, MainActivity.class);
        // The card held while MainActivity is in front reaches it as the system hands it on.
        Tag tag = ShadowNfcAdapter.createMockTag();
        // The card is delivered through onNewIntent, as it is when MainActivity is already
        // showing.
        main.onNewIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        Intent nfc = shadowOf(main).getNextStartedActivity();
        assertEquals(NFC_activity.class.getName(), nfc.getComponent().getClassName());
        // The tag is passed on to NFC_activity unchanged.
        assertEquals(tag, nfc.getParcelableExtra(NfcAdapter.EXTRA_TAG));

        // Granted before the capture screen opens, so it can use the camera.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BarcodeCaptureActivity capture = open(main, BarcodeCaptureActivity.class);
        Barcode qr = new Barcode();
        qr.displayValue = "RC-TERMINAL-07";
        capture.barcodeFactory.create(qr).onNewItem(1, qr);
        // Returning the capture result makes MainActivity start the terminal screen with the
        // scanned name.
        back(main, capture);
        Intent terminal = shadowOf(main).getNextStartedActivity();
        assertEquals(BluetoothLeActivity.class.getName(), terminal.getComponent().getClassName());
        assertEquals("RC-TERMINAL-07", terminal.getStringExtra("device_name"));
    }

    @Test
    public void takenCpfIsWarnedWhenTheFieldLosesFocusAndRefusedOnRegistration() throws Exception {
        // Registers another user first; the toast below shows that the CPF filled next is already
        // taken.
        LoginActivityTest.registerMaria();
        CadastroActivity cadastro = fill("outra@example.com", "52998224725");
        cadastro.cpfField.requestFocus();
        // Moving focus from the CPF field to the phone field starts the CPF check.
        cadastro.phoneField.requestFocus();
        await(() -> "CPF já cadastrado".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(cadastro.cpfField.getError());

        cadastro.findViewById(ViewIds.buttonEnviarCadastro).performClick();
        // Cleared so the next wait sees a new toast from submitting, not the one from the focus
        // change.
        ShadowToast.reset();
        await(() -> "CPF já cadastrado".equals(ShadowToast.getTextOfLatestToast()));
        // Only the first user exists, so the refused registration added no one.
        assertEquals(1, backend.usuarios.size());
    }
}
