/*
 * Registration form. It shows six public masked text fields plus a local password-confirmation
 * field, fills in the email passed by the caller, and gives the CPF field's focus changes and the
 * submit button to listener objects built with this activity, which can read those public fields.
 * Any touch on the screen first hides the soft keyboard.
 */
package com.braderix.recargacerta;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.github.pinball83.maskededittext.MaskedEditText;

import unnamed.ActivityClickListener;
import unnamed.CpfFocusListener;
import unnamed.LayoutIds;
import unnamed.MessageHandler;
import unnamed.ViewIds;

public class CadastroActivity extends AppCompatActivity {
    public MaskedEditText userNameField;
    public MaskedEditText cpfField;
    public MaskedEditText phoneField;
    public MaskedEditText birthDateField;
    public MaskedEditText emailField;
    public MaskedEditText passwordField;

    public SharedPreferences preferences;

    /**
     * Runs before the touch reaches any view: if some view has focus the soft keyboard is hidden,
     * then the event is dispatched as usual, so taps still reach their targets.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_cadastro);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // Null when the caller passed no email.
        String emailTemp = intent.getStringExtra("email");

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean hasRegistro = preferences.getBoolean("hasRegistroBC", false);
        new MessageHandler(this, this);

        userNameField = (MaskedEditText) findViewById(ViewIds.maskedEditTextUserName);
        cpfField = (MaskedEditText) findViewById(ViewIds.maskedEditTextCPF);
        phoneField = (MaskedEditText) findViewById(ViewIds.maskedEditTextCelular);
        birthDateField = (MaskedEditText) findViewById(ViewIds.maskedEditTextDataNasc);
        emailField = (MaskedEditText) findViewById(ViewIds.maskedEditTextEmail);
        emailField.setText(emailTemp);
        passwordField = (MaskedEditText) findViewById(ViewIds.maskedEditTextSenha);
        // Password text is masked with the platform transformation; the confirmation field stays
        // local, so other code can reach it only through its view id.
        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        MaskedEditText confirmPasswordField =
                (MaskedEditText) findViewById(ViewIds.maskedEditTextConfirmarSenha);
        confirmPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());

        cpfField.setOnFocusChangeListener(new CpfFocusListener(this, 0));

        final Button okButton = findViewById(ViewIds.buttonEnviarCadastro);
        // The shared click listener type gets this activity and index 1.
        okButton.setOnClickListener(new ActivityClickListener(this, 1));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
