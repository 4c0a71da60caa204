/*
 * Help screen: it inflates its layout, shows the up arrow, takes its title from a string resource
 * and finishes itself on up navigation.
 */
package com.braderix.recargacerta;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.LayoutIds;
import unnamed.ResourceStringsRes;

public class AjudaActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_ajuda);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(ResourceStringsRes.ajuda));

    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
