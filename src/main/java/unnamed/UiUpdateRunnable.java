/*
 * Runnable posted to show an event as a long toast on the given activity. A Compra event is shown
 * as its logical number (for SPTrans purchases) or as its product and phone number, followed by
 * its status text; any other event is shown through its toString.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.braderix.recargacerta.Compra;

/**
 * Shows on the screen what an app event says (RecargaCertaApp's event source): kind 12 the menu,
 * kind 13 the NFC instructions.
 */
public final class UiUpdateRunnable implements Runnable {
    public final int kind;
    public final Activity activity;
    public final Object event;

    public UiUpdateRunnable(int kind, Activity activity, Object event) {
        this.kind = kind;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void run() {
        // Nothing is shown for a null event or for an activity that is already closing.
        if (event == null || activity.isFinishing()) {
            return;
        }
        // The background job posts each purchase whose status changed.
        String text = event instanceof Compra
                ? (((Compra) event).getTipoCompra() == Compra.TIPO_SPTRANS ? ((Compra) event).getNumeroLogico()
                        : ((Compra) event).getProduto() + " " + ((Compra) event).getNumeroCelular()) + ": " + Compra.strStatus[((Compra) event).getStatus()]
                : event.toString();
        // getStatus must be a valid index into Compra.strStatus, or building the text throws
        // ArrayIndexOutOfBoundsException.
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
