/*
 * Calls the activity's hideKeyboard with the touched view on every touch event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.braderix.recargacerta.FinalizarCompraActivity;

/** Closes the keyboard when the screen's background is touched. */
public final class HideKeyboardTouchListener implements View.OnTouchListener {
    public final FinalizarCompraActivity activity;

    public HideKeyboardTouchListener(FinalizarCompraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.hideKeyboard(view);
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
