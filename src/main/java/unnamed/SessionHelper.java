/*
 * Bound to the main looper, so any thread may send it messages while the views change on the main
 * thread. kind is stored, but handleMessage ignores it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.braderix.recargacerta.FinalizarCompraActivity;

/**
 * Kind 2: FinalizarCompraActivity's handler for the card payment. Message 1 starts it (shows the
 * progress bar); message 2 ends it with the gateway's answer, arg1 bytes of obj, which is shown.
 */
public final class SessionHelper extends Handler {
    public final int kind;
    public final FinalizarCompraActivity activity;

    public SessionHelper(int kind, FinalizarCompraActivity activity) {
        super(Looper.getMainLooper());
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.progressBar.setVisibility(View.VISIBLE);
            return;
        }
        // Every message other than 1 ends the payment. obj must be a byte array holding at least
        // arg1 bytes, and it is decoded with the platform charset.
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, new String((byte[]) msg.obj, 0, msg.arg1), Toast.LENGTH_LONG).show();
    }
}
