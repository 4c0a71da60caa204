/*
 * Refreshes DetalhesCompraActivity when an updated purchase arrives. It matches the update to the
 * purchase on screen by ObjectBox id, replaces the shown purchase, then rewrites the status text
 * with any SPTrans details and shows the Pix NSU.
 */
package unnamed;

import com.braderix.recargacerta.Compra;
import com.braderix.recargacerta.DetalhesCompraActivity;
import com.braderix.recargacerta.app.RecargaCertaApp;

/**
 * Kind 11: shows on DetalhesCompraActivity the new status an app event brings for the purchase
 * on screen.
 */
public final class UpdateRunnable implements Runnable {
    public final int kind;
    public final DetalhesCompraActivity activity;
    public final Object data;

    public UpdateRunnable(int kind, DetalhesCompraActivity activity, Object data) {
        this.kind = kind;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // Ids are compared instead of objects, so a newly loaded copy of the same stored purchase
        // still matches; data that is not a Compra is ignored.
        if (!(data instanceof Compra)
                || RecargaCertaApp.compraBox.getId((Compra) data) != RecargaCertaApp.compraBox.getId(activity.compra)) {
            return;
        }
        Compra compra = (Compra) data;
        activity.compra = compra;
        // getStatus must be a valid index into Compra.strStatus.
        String status = Compra.strStatus[compra.getStatus()];
        // The SPTrans error text and the confirmation error code are checked separately, so both
        // blocks can be appended.
        if (compra.getStrErroSPTrans() != null && compra.getStrErroSPTrans().length() != 0) {
            status += "\nInfo SPTrans:\n" + compra.getStrErroSPTrans();
        }
        if (compra.getCodigoErroConfirmacaoSPTrans() != 0) {
            status += "\nInfo SPTrans:\n" + Compra.erroConfirmacaoVenda + "\nCódigo do erro: "
                    + compra.getCodigoErroConfirmacaoSPTrans();
        }
        activity.statusInput.setText(status);
        activity.nsuPixView.setText(compra.getNsuPix());
    }
}
