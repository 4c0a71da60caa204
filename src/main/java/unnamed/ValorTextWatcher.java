/*
 * Reformats an EditText after every edit: it strips non-digits and leading zeros, rebuilds the
 * text and puts the cursor at the end. The RecargaActivity constructor works in cents mode on the
 * recharge value field; the other constructor treats any field as a plain count.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.braderix.recargacerta.RecargaActivity;

/**
 * Keeps a typed number formatted. On RecargaActivity's value the digits are cents, shown as
 * reais: typing 1, 2, 5, 0 gives "12,50". Given another input (the number of quotas) the digits
 * are a plain count without leading zeros.
 */
public final class ValorTextWatcher implements TextWatcher {
    public final Activity activity;
    public final EditText input;
    public final boolean centavos;

    public ValorTextWatcher(RecargaActivity activity) {
        this.activity = activity;
        this.input = activity.inputRechargeValue;
        this.centavos = true;
    }

    public ValorTextWatcher(Activity activity, EditText input) {
        this.activity = activity;
        this.input = input;
        this.centavos = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // "0,05" becomes "005" and then "5"; deleting the last character of "0,05" leaves "0,0",
        // which becomes the empty string.
        String digitos = s.toString().replaceAll("[^0-9]", "").replaceFirst("^0+", "");
        String texto;
        if (centavos) {
            while (digitos.length() < 3) digitos = "0" + digitos;
            // "1250" splits into "12" and "50", giving "12,50".
            texto = digitos.substring(0, digitos.length() - 2) + "," + digitos.substring(digitos.length() - 2);
        } else {
            // An emptied field shows "0"; typing 7 after it gives "07", which becomes "7".
            texto = digitos.length() == 0 ? "0" : digitos;
        }
        // Setting the text calls this watcher again, which then finds it already formatted.
        if (!texto.equals(s.toString())) {
            input.setText(texto);
            // The cursor goes to the end so the next digit typed is appended.
            input.setSelection(texto.length());
        }
    }
}
