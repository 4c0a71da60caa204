/*
 * Shows how to read a card by NFC, using an image and a fixed instruction text. When the adapter
 * exists but is off, it offers a dialog to enable NFC. Like the main menu, it observes
 * RecargaCertaApp.observable from onResume to onStop and posts each notification to the UI thread,
 * here with code 13.
 */
package com.braderix.recargacerta;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.braderix.recargacerta.app.Common;
import com.braderix.recargacerta.app.RecargaCertaApp;

import java.util.Observable;
import java.util.Observer;

import unnamed.DialogClickListener;
import unnamed.ImageLoader;
import unnamed.UiUpdateRunnable;

public class NFC_InfoActivity extends AppCompatActivity implements Observer {

    public ImageView mNfcImageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_info);
        setTitle("NFC");

        if (Common.nfcAdapter != null) {
            if (!Common.nfcAdapter.isEnabled()) {
                new AlertDialog.Builder(this)
                        .setTitle("Habilitar NFC")
                        .setMessage("Habilitando o NFC você poderá consultar seu saldo e gravar suas recargas diretamente no seu celular!")
                        .setPositiveButton("Habilitar", new DialogClickListener(this, 0))
                        .setNegativeButton("Cancelar", new DialogClickListener(this, 1))
                        .create()
                        .show();
            }
        }

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so this screen
        // depends on a theme that provides one.
        actionBar.setDisplayHomeAsUpEnabled(true);

        mNfcImageView = findViewById(R.id.imageViewNFCInfo);

        // A static image is set directly, just before the loader call on the next line targets the
        // same view.
        mNfcImageView.setImageResource(R.drawable.inserir_cartao);

        ImageLoader.getRetriever(this).get(this).load(R.drawable.aproximar_cartao_nfc).into(mNfcImageView);

        TextView editText = (TextView) findViewById(R.id.nfcInfoEditText);
        editText.setText("Para consultar o saldo encoste o cartão na parte superior traseira do celular");

    }

    @Override
    public final boolean onSupportNavigateUp() {
        // close this activity as oppose to navigating up
        finish();
        // Returning true tells AppCompat that the up action was handled.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        RecargaCertaApp.observable.addObserver(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        RecargaCertaApp.observable.deleteObserver(this);
    }

    @Override
    public final void update(final Observable observable, final Object obj) {
        // Same pattern as the main menu, with code 13 passed to UiUpdateRunnable along with this
        // activity and the payload.
        runOnUiThread(new UiUpdateRunnable(13, this, obj));
    }
}
