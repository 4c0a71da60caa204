/*
 * Shows the terms screen and, when the accept button is tapped, records the acceptance in the
 * default shared preferences and then hands control to RegistrationTask kind 2.
 */
package com.braderix.recargacerta;

import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.RegistrationTask;

/**
 * Shows the terms of use. Accepting them stores aceiteTermosUsoBC and goes on as the splash does
 * once they are accepted (RegistrationTask kind 2).
 */
public class PoliticaPrivacidadeActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politica_privacidade);
        setTitle(R.string.termos_uso_titulo);
        findViewById(R.id.buttonAceitarTermos).setOnClickListener(v -> {
            // apply() writes to disk in the background but updates the in-memory preferences at
            // once, so RegistrationTask started on the next line already reads aceiteTermosUsoBC
            // as true.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("aceiteTermosUsoBC", true).apply();
            new RegistrationTask(this, 2).run();
        });
    }
}
