/*
 * Dismisses the dialog, then works on target cast to the class its kind implies: kind 0 sends a
 * message built from the card, and kind 6 rewrites the NFC screen's text and recharge session. A
 * target of the wrong class makes the cast throw ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;

import com.braderix.recargacerta.BluetoothLeHandler;
import com.braderix.recargacerta.NFC_activity;

/**
 * A dialog's OK or Cancelar, chosen by kind. 1 (CartoesActivity's messages): close the dialog.
 * 0 (BluetoothLeHandler) and 6 (NFC_activity) decline writing the pending recharge and leave the
 * screen on the card's balances; the credit stays pending at the server. The terminal's 102 "not
 * written" is taken as 21 is, so the card is not read again and offered it while it stays in.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public CancelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing before the switch means every kind, including 1 and unknown values, closes
        // the dialog even if the work below throws.
        dialog.dismiss();
        switch (kind) {
            case 0: {
                BluetoothLeHandler handler = (BluetoothLeHandler) target;
                byte[] hostBuffer = handler.activity.transitCard.buildDigest(1);
                // The send runs as a task given the activity's connectionHandler, so this listener
                // returns at once and does nothing more for kind 0.
                new SendTask(hostBuffer, 10000, handler.activity.connectionHandler, 21, 21).execute();
                break;
            }
            case 6: {
                NFC_activity activity = (NFC_activity) target;
                // The heading and session summary replace the screen's text, so only the card's
                // balances show again.
                activity.resultText.setText("Saldo das Carteiras\n\n");
                activity.resultText.append(activity.rechargeSession.summary);
                activity.cardStatusText.setText("");
                // The operation code and value are reset, so no recharge amount is left in the
                // session.
                activity.rechargeSession.operationCode = "10";
                activity.rechargeSession.value = "0000000";
                break;
            }
            default:
                break;
        }
    }
}
