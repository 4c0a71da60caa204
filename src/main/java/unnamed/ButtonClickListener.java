/*
 * Both buttons share this class; kind selects the action, and any kind other than 0 behaves as
 * kind 1.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.braderix.recargacerta.ConfirmaCompraActivity;

/**
 * ConfirmaCompraActivity's PIX buttons: kind 0 copies the PIX copy-and-paste code to the
 * clipboard; kind 1 shows pixPagoMsg and leaves the screen.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final ConfirmaCompraActivity activity;
    public final int kind;

    public ButtonClickListener(ConfirmaCompraActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever textViewPix shows, which kind 9 of ActivityTask sets to the
            // purchase's PIX code.
            clipboard.setPrimaryClip(ClipData.newPlainText("PIX", activity.textViewPix.getText()));
            Toast.makeText(activity, "Código PIX copiado", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.pixPagoMsg, Toast.LENGTH_LONG).show();
            // Finishing only leaves the screen; the purchase status is still decided by the
            // background poll, not by this button.
            activity.finish();
        }
    }
}
