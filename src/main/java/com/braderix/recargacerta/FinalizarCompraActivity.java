/*
 * Payment screen that collects a card through a Braintree CardForm and a masked customer name. The
 * purchase value comes from the launch intent and the user name from the default shared
 * preferences. All setup happens in onCreate, where the buy button, the expiry field's focus
 * changes, card type changes and touches on the background layout are each handed to a listener
 * object that receives this activity.
 */
package com.braderix.recargacerta;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.braintreepayments.cardform.view.CardForm;
import com.github.pinball83.maskededittext.MaskedEditText;

import unnamed.SessionHelper;
import unnamed.CardFocusListener;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.HideKeyboardTouchListener;
import unnamed.CardTypeChangedListener;
import unnamed.ActivityClickListener;

public class FinalizarCompraActivity extends AppCompatActivity {
    public MaskedEditText customerNameInput;
    public ProgressBar progressBar;
    public CardForm cardForm;
    public String valorCompra;
    public String userName;
    public SessionHelper sessionHelper;
    /**
     * Starts as "UNKNOWN"; nothing in this class changes it.
     */
    public String cardBrand = "UNKNOWN";

    /**
     * Closes the soft keyboard for the window that holds the given view; flag 0 adds no extra
     * conditions to the hide.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_finalizar_compra);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(ViewIds.pBarPagto);
        sessionHelper = new SessionHelper(2, this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        userName = prefs.getString("userName", "");
        valorCompra = getIntent().getStringExtra("valorCompra");
        // Drops the currency prefix, so "R$ 25,00" becomes "25,00"; the extra must be present,
        // because replace is called on it directly.
        valorCompra = valorCompra.replace("R$ ", "");

        customerNameInput = findViewById(ViewIds.maskedEditCustomerName);
        View rl = findViewById(ViewIds.relativeLayoutFinalizarCompra);
        rl.setOnTouchListener(new HideKeyboardTouchListener(this));

        cardForm = findViewById(ViewIds.card_form);
        Button buy = findViewById(ViewIds.btnBuy);

        // Shows a numeric keypad with masked entry for the CVV.
        cardForm.getCvvEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        cardForm.getExpirationDateEditText().setOnFocusChangeListener(new CardFocusListener(this, 1));
        cardForm.getCvvEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);

        // campos obrigatórios do formulário do cartão
        cardForm.cardRequired(true);
        cardForm.expirationRequired(true);
        cardForm.cvvRequired(true);
        cardForm.postalCodeRequired(false);
        cardForm.mobileNumberRequired(false);
        cardForm.mobileNumberExplanation("SMS is required on this number");
        // setup builds the visible form from the required flags set just above, so those calls
        // must stay before it.
        cardForm.setup(this);
        cardForm.setOnCardTypeChangedListener(new CardTypeChangedListener(this));
        buy.setOnClickListener(new ActivityClickListener(this, 6));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's home item is handled here, and it acts like Back; every other item
        // goes to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        onBackPressed();
        return true;
    }
}
