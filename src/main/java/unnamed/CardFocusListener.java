/*
 * Passes the view that just gained focus to the purchase activity's hideKeyboard.
 */
package unnamed;

import android.view.View;

import com.braderix.recargacerta.FinalizarCompraActivity;

/**
 * Kind 1: the card form's expiry field, whose date is picked in a dialog: the keyboard is closed
 * when it takes the focus.
 */
public final class CardFocusListener implements View.OnFocusChangeListener {
    public final FinalizarCompraActivity activity;
    public final int kind;

    public CardFocusListener(FinalizarCompraActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus calls nothing; only gaining it hides the keyboard.
        if (hasFocus) {
            activity.hideKeyboard(view);
        }
    }
}
