/*
 * Keeps letters out of ObterCelularActivity's masked input. It registers itself as an input filter
 * after each text change and removes Unicode letters from every insertion, leaving digits and
 * other characters.
 */
package unnamed;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;

import java.util.Arrays;

/**
 * Hears the masked input of ObterCelularActivity (kind 0 a card number, 1 a phone number). Both
 * masks hold digits only, so it keeps itself among the text's input filters, and the filter drops
 * the letters typed into it.
 */
public final class MaskListener implements TextWatcher, InputFilter {
    /**
     * Kept from the constructor; neither callback reads it.
     */
    public final int kind;

    public MaskListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Setting the text replaces its filters, so each change puts this one back. */
    @Override
    public void afterTextChanged(Editable s) {
        InputFilter[] filtros = s.getFilters();
        // contains uses equals, which for this class is identity, so the filter is added at most
        // once per array.
        if (!Arrays.asList(filtros).contains(this)) {
            // The existing filters, including the mask's own, are kept, and this one is appended
            // last.
            filtros = Arrays.copyOf(filtros, filtros.length + 1);
            filtros[filtros.length - 1] = this;
            s.setFilters(filtros);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the inserted range is checked; text already in dest is untouched.
        String texto = source.subSequence(start, end).toString();
        // Removes every Unicode letter, e.g. "1a2b" becomes "12", while digits and punctuation
        // stay.
        String digitos = texto.replaceAll("\\p{L}", "");
        // Returning null accepts the insertion as typed; otherwise the cleaned text takes its
        // place.
        return digitos.equals(texto) ? null : digitos;
    }
}
