/*
 * Screen that offers two fixed bank-account strings in a spinner, using the platform's simple
 * spinner item layout, and closes when the action bar's up arrow is pressed.
 */
package com.braderix.recargacerta;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public class AdicionarCreditoActivity extends AppCompatActivity {
    public String[] bankAccounts;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_adicionar_credito);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The array size must match the two assignments below; the spinner lists the entries in
        // index order.
        bankAccounts = new String[2];
        bankAccounts[0] = "Itaú - ag. 1111 - conta 11111-1";
        bankAccounts[1] = "Bradesco - ag. 1234 - conta 998877-1";

        Spinner spinner = (Spinner) findViewById(ViewIds.spinnerBank);
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                bankAccounts);
        spinner.setAdapter(adapter);

    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Finishing returns to whatever started this screen; returning true tells the toolbar the
        // up event was handled.
        finish();
        return true;
    }
}
