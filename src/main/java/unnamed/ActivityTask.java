/*
 * One Runnable that carries a kind, an activity and a payload, and picks its action in run(). Kind
 * 8 runs on a worker thread, makes the network calls and then posts a kind 9 task with the same
 * Compra to the UI thread. Kind 9 and every other kind touch views, so they must run on the UI
 * thread. Both ignore a payload that is not a Compra, and both match purchases by store id, not by
 * object identity.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.braderix.recargacerta.Compra;
import com.braderix.recargacerta.CompraProdutoActivity;
import com.braderix.recargacerta.ConfirmaCompraActivity;
import com.braderix.recargacerta.ConsultaPedidosActivity;
import com.braderix.recargacerta.app.RecargaCertaApp;
import com.braderix.recargacerta.requests.RequestPix;
import com.braderix.recargacerta.requests.ResponsePix;

/**
 * Kind 8: runs a purchase of ConfirmaCompraActivity off the main thread (stores it and creates
 * its PIX charge; the background job makes the SPTrans sale once it is paid). Kind 9: shows an app
 * event's news about that purchase on ConfirmaCompraActivity, and once a phone or product purchase
 * is paid, starts CompraProdutoActivity to deliver it. Kind 10: refreshes the purchase an
 * event names in ConsultaPedidosActivity's list.
 */
public final class ActivityTask implements Runnable {
    public final int kind;
    public final AppCompatActivity activity;
    public final Object data;

    public ActivityTask(int kind, AppCompatActivity activity, Object data) {
        this.kind = kind;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8: {
                ConfirmaCompraActivity a = (ConfirmaCompraActivity) activity;
                Compra compra = (Compra) data;
                // Stored before the network calls so the purchase already has a store id, which
                // kind 9 uses to match it, even when the charge later fails.
                RecargaCertaApp.compraBox.put(compra);
                a.compra = compra;
                String token = AppInitializer.tokenPix();
                RequestPix req = new RequestPix();
                req.idUsuario = AppInitializer.idUsuario(a);
                // The charge is String.valueOf of the purchase value plus the convenience fee, so
                // the text format follows the numeric type of that sum.
                req.valor = String.valueOf(compra.getValor() + a.taxaConveniencia);
                req.numeroLogicoCartaoSPTrans = compra.getNumeroLogico();
                req.descricaoExtrato = a.description;
                // Without a PIX token no request is made and pix stays null, which the check below
                // treats like a failed charge.
                ResponsePix pix = token == null ? null : (ResponsePix) RecargaCertaApp.postWithBearer(
                        ResponsePix.class, req, AppConfig.backendUrl + "pix/cobranca", token);
                if (AppInitializer.ok(pix)) {
                    compra.setNsuPix(pix.nsu);
                    compra.setPixCopiaECola(pix.pixCopiaCola);
                } else {
                    // A failed charge is stored with STATUS_FALHA, which is not among the statuses
                    // the background job polls, so it is never checked again.
                    compra.setStatus(Compra.STATUS_FALHA);
                }
                RecargaCertaApp.compraBox.put(compra);
                // Views may only be touched on the UI thread, hence the hand-off to kind 9.
                a.runOnUiThread(new ActivityTask(9, a, compra));
                return;
            }
            case 9: {
                ConfirmaCompraActivity a = (ConfirmaCompraActivity) activity;
                // Drops events about other purchases and events that arrive before kind 8 has set
                // a.compra. Comparing store ids lets a copy loaded by the background job replace
                // the screen's own object.
                if (!(data instanceof Compra) || a.compra == null
                        || RecargaCertaApp.compraBox.getId((Compra) data) != RecargaCertaApp.compraBox.getId(a.compra)) {
                    return;
                }
                Compra compra = (Compra) data;
                a.compra = compra;
                a.pBarConfCompra.setVisibility(View.GONE);
                // Only a purchase still awaiting payment shows the PIX code and its two buttons.
                int aguardando = compra.getStatus() == Compra.STATUS_AGUARDANDO_PAGAMENTO ? View.VISIBLE : View.GONE;
                a.textViewPix.setText(compra.getPixCopiaECola());
                a.textViewPix.setVisibility(aguardando);
                a.buttonPix.setVisibility(aguardando);
                a.buttonPixProsseguir.setVisibility(aguardando);
                // The status number indexes strStatus directly, so every status value must be a
                // valid index there.
                a.statusMessage = Compra.strStatus[compra.getStatus()];
                if (compra.getStatus() == Compra.STATUS_AGUARDANDO_PAGAMENTO) {
                    a.detailMessage = a.textoInstrucoesPix;
                } else if (compra.getStatus() == Compra.STATUS_APROVADA) {
                    a.detailMessage = a.mensagemConfirmacao;
                } else {
                    a.detailMessage = a.statusMessage + "\n" + compra.getStrErroSPTrans();
                }
                a.textViewInstrucoesPix.setText(a.detailMessage);
                a.textViewInstrucoesPix.setVisibility(View.VISIBLE);
                // Paid purchases that are not SPTrans go to CompraProdutoActivity; SPTrans
                // purchases are sold by the background job instead.
                if (compra.getStatus() == Compra.STATUS_PAGAMENTO_RECEBIDO && compra.getTipoCompra() != Compra.TIPO_SPTRANS) {
                    a.startActivity(CompraProdutoActivity.intent(a, compra));
                }
                return;
            }
            default: {
                ConsultaPedidosActivity a = (ConsultaPedidosActivity) activity;
                if (!(data instanceof Compra)) return;
                // Every list entry with the same store id is replaced, and the adapter is told
                // after each replacement.
                for (int i = 0; i < a.compras.size(); i++) {
                    if (RecargaCertaApp.compraBox.getId((Compra) a.compras.get(i)) == RecargaCertaApp.compraBox.getId((Compra) data)) {
                        a.compras.set(i, data);
                        a.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
