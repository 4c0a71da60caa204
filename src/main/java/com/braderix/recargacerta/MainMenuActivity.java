/*
 * Builds the main menu screen. It prompts to enable NFC when the adapter exists but is off,
 * attaches listeners to four buttons and to each card in the grid, each with this activity and an
 * index, and forwards a scanned barcode to BluetoothLeActivity. Between onResume and onStop it
 * observes the app-wide RecargaCertaApp.observable and posts each notification to the UI thread.
 * The exit menu item asks for confirmation first.
 */
package com.braderix.recargacerta;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.braderix.recargacerta.app.Common;
import com.braderix.recargacerta.app.RecargaCertaApp;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.Observable;
import java.util.Observer;

import unnamed.CardClickListener;
import unnamed.DialogCancelListener;
import unnamed.DialogClickListener;
import unnamed.DialogNegativeListener;
import androidx.appcompat.view.menu.MenuBuilder;
import unnamed.MenuClickListener;
import unnamed.UiUpdateRunnable;

public class MainMenuActivity extends AppCompatActivity implements Observer {


    public Button mNfcButton;
    public Button mLocateTerminalButton;
    public Button mConnectTerminalButton;
    public Button mEditNotificationsButton;
    public String mBarcodeValue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);


        if (Common.nfcAdapter != null) {
            if (!Common.nfcAdapter.isEnabled()) {
                new AlertDialog.Builder(this)
                        .setTitle("NFC")
                        .setMessage("Habilitar NFC")
                        .setPositiveButton("Sim", new DialogClickListener(this, 2))
                        .setNegativeButton("Não", new DialogCancelListener())
                        .create()
                        .show();
            }
        }


        mNfcButton = findViewById(R.id.buttonNFC);

        // Without NFC hardware the NFC button is hidden but still gets its listener below;
        // INVISIBLE keeps its space in the layout.
        if (Common.nfcAdapter == null)
            mNfcButton.setVisibility(View.INVISIBLE);

        mLocateTerminalButton = findViewById(R.id.buttonLocalizarTerminal);
        // The locate-terminal button is always hidden, whether or not NFC is present.
        mLocateTerminalButton.setVisibility(View.INVISIBLE);
        mConnectTerminalButton = findViewById(R.id.buttonConectarTerminal);

        mEditNotificationsButton = findViewById(R.id.buttonEditarNotificacoes);

        //attach a function for a click event
        mNfcButton.setOnClickListener(new MenuClickListener(this, 0));

        //attach a function for a click event
        mLocateTerminalButton.setOnClickListener(new MenuClickListener(this, 1));

        //attach a function for a click event
        mConnectTerminalButton.setOnClickListener(new MenuClickListener(this, 2));

        //attach a function for a click event
        mEditNotificationsButton.setOnClickListener(new MenuClickListener(this, 3));

        // special treatment for the cards
        final GridLayout gridLayout = findViewById(R.id.gridLayout);
        // Every grid child is cast to CardView, so the layout must contain only cards; the index i
        // identifies each card to its listener.
        for (int i = 0; i < gridLayout.getChildCount(); ++i) {
            CardView cardView = (CardView) gridLayout.getChildAt(i);
            cardView.setOnClickListener(new CardClickListener(this, i, cardView));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cleared before the request code check, so any result resets the last barcode value.
        mBarcodeValue = "";

        if (requestCode == 1) {
            Barcode barcodeObject;
            try {
                // A null data intent makes this line throw, and the catch returns without starting
                // anything.
                barcodeObject = data.getParcelableExtra("Barcode");
            } catch (Exception e) {
                return;
            }

            mBarcodeValue = barcodeObject.displayValue;
            Intent intent = new Intent(this, BluetoothLeActivity.class);
            intent.putExtra("device_name", mBarcodeValue);
            // Unlike MainActivity, this screen stays open after starting BluetoothLeActivity.
            startActivity(intent);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.popup_menu_action, menu);
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.exit) {
            // get preference manager
            final SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);

            // Nothing is cleared here; the preferences are handed to the positive-button listener,
            // which runs only when Sim is pressed.
            new AlertDialog.Builder(MainMenuActivity.this)
                    .setMessage("Sair da aplicação ?")
                    .setPositiveButton("Sim", new DialogActionListener(2, this, preferencias))
                    .setNegativeButton("Não", new DialogNegativeListener(1))
                    .show();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Adding in onResume and removing in onStop ties the observer to the visible period;
        // Observable ignores a second add of the same observer.
        RecargaCertaApp.observable.addObserver(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        RecargaCertaApp.observable.deleteObserver(this);
    }

    @Override
    public final void update(final Observable observable, final Object obj) {
        // Observable may notify from any thread, so the work is posted to the UI thread as a
        // UiUpdateRunnable with code 12, this activity and the payload.
        runOnUiThread(new UiUpdateRunnable(12, this, obj));
    }
}
