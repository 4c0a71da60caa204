/*
 * verificaPendentes scans every stored Compra and calls verifica for each open one that has a PIX
 * NSU. verifica fetches a fresh PIX token and asks the backend for the payment status. When
 * payment is reported for a transport-card purchase, vendeSPTrans gets a JIT token, requests the
 * sale once (remembered through nsuCompra) and then confirms it, which sets the final status. Only
 * a change of status is stored and published, so repeated polls cost network calls but no writes.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.braderix.recargacerta.Compra;
import com.braderix.recargacerta.app.RecargaCertaApp;
import com.braderix.recargacerta.requests.RequestJITConfirmaVendaSPT;
import com.braderix.recargacerta.requests.RequestJITGetAccessTokenAPI;
import com.braderix.recargacerta.requests.RequestJITSolicitaVendaSPT;
import com.braderix.recargacerta.requests.RequestPixGetAccesTokenAPI;
import com.braderix.recargacerta.requests.RequestPixStatus;
import com.braderix.recargacerta.requests.ResponseBase;
import com.braderix.recargacerta.requests.ResponseJITConfirmaVendaSPT;
import com.braderix.recargacerta.requests.ResponseJITGetAccessTokenAPI;
import com.braderix.recargacerta.requests.ResponseJITSolicitaVendaSPT;
import com.braderix.recargacerta.requests.ResponsePixGetAccessTokenAPI;
import com.braderix.recargacerta.requests.ResponsePixStatus;

import java.util.List;

/**
 * The app's background job (InitTask 11): every intervalo ms it asks the backend about the
 * purchases still waiting (paid by PIX but not yet credited, or asked to re-check), makes the
 * SPTrans sale once a transport card's PIX is paid (CompraProdutoActivity delivers the others),
 * stores each new status in compraBox and posts the Compra to the app's event source.
 */
public final class AppInitializer {
    public static long intervalo = 5000;
    /** The app's credentials at the backend's PIX and SPTrans (JIT) APIs. */
    public static String chavePix = "recargacerta-pix";
    public static int idEmpresa = 1;
    public static String empresa = "RecargaCerta";
    public static String loginJIT = "recargacerta";
    public static String senhaJIT = "recargacerta-jit";

    public final RecargaCertaApp app;

    public AppInitializer(RecargaCertaApp app) {
        this.app = app;
    }

    /**
     * Asks the backend for a new token on every call, with no caching, so each verifica and each
     * charge costs an extra request. Returns null when the reply is missing or its code is not
     * RESPONSE_OK.
     */
    public static String tokenPix() {
        RequestPixGetAccesTokenAPI req = new RequestPixGetAccesTokenAPI();
        req.token = chavePix;
        req.idEmpresa = idEmpresa;
        ResponsePixGetAccessTokenAPI resp = (ResponsePixGetAccessTokenAPI) RecargaCertaApp.postRequest(
                AppConfig.backendUrl + "pix/token", req, ResponsePixGetAccessTokenAPI.class);
        return ok(resp) ? resp.token : null;
    }

    /**
     * Returns null unless the stored userId is all decimal digits, so a missing userId gives null;
     * for example "42" gives 42 and "4a" gives null. A digit string too large for a long makes
     * Long.valueOf throw NumberFormatException.
     */
    public static Long idUsuario(Context context) {
        String userId = PreferenceManager.getDefaultSharedPreferences(context).getString("userId", "");
        return userId.matches("\\d+") ? Long.valueOf(userId) : null;
    }

    /**
     * A null reply counts as not ok, so callers need no separate null check.
     */
    static boolean ok(ResponseBase resp) {
        return resp != null && ResponseBase.RESPONSE_OK.equals(resp.codigoRetorno);
    }

    /** Posts a Compra whose status changed to the app's event source. */
    public static void publica(Compra compra) {
        RecargaCertaApp.observable.publica(compra);
    }

    public void verificaPendentes() {
        // Loads the whole box on each pass. Only purchases that are awaiting payment, paid or
        // being re-checked, and that already have a PIX NSU, are polled; failed and approved ones
        // are left alone.
        List<Compra> compras = RecargaCertaApp.compraBox.getAll();
        for (Compra compra : compras) {
            int status = compra.getStatus();
            if ((status == Compra.STATUS_AGUARDANDO_PAGAMENTO || status == Compra.STATUS_PAGAMENTO_RECEBIDO
                    || status == Compra.STATUS_CONSULTANDO_STATUS) && compra.getNsuPix() != null
                    && !compra.getNsuPix().isEmpty()) {
                verifica(compra);
            }
        }
    }

    /** Brings one purchase up to date with the backend; stores and posts it when its status changes. */
    public void verifica(Compra compra) {
        // The status before polling, compared at the end so that only changes are stored and
        // published.
        int anterior = compra.getStatus();
        String token = tokenPix();
        RequestPixStatus req = new RequestPixStatus();
        req.idUsuario = idUsuario(app);
        req.nsu = compra.getNsuPix();
        ResponsePixStatus pix = token == null ? null : (ResponsePixStatus) RecargaCertaApp.postWithBearer(
                ResponsePixStatus.class, req, AppConfig.backendUrl + "pix/status", token);
        // A missing token or a failed status call leaves the purchase untouched until the next
        // pass.
        if (!ok(pix)) return;
        // Any status other than paid is copied as reported, so the backend's idStatus must use the
        // same numbering as Compra's STATUS constants.
        if (pix.idStatus != Compra.STATUS_PAGAMENTO_RECEBIDO) {
            compra.setStatus(pix.idStatus);
        } else {
            compra.setStatus(Compra.STATUS_PAGAMENTO_RECEBIDO);
            // For a transport card the sale may move the status on to STATUS_APROVADA or
            // STATUS_FALHA. If the sale stops early, the status stays paid and the next pass
            // retries, because paid purchases are still polled.
            if (compra.getTipoCompra() == Compra.TIPO_SPTRANS) vendeSPTrans(compra);
        }
        if (compra.getStatus() != anterior) {
            RecargaCertaApp.compraBox.put(compra);
            publica(compra);
        }
    }

    /** The SPTrans credit sale of a paid purchase and its confirmation. */
    void vendeSPTrans(Compra compra) {
        RequestJITGetAccessTokenAPI reqToken = new RequestJITGetAccessTokenAPI();
        reqToken.login = loginJIT;
        reqToken.senha = senhaJIT;
        ResponseJITGetAccessTokenAPI token = (ResponseJITGetAccessTokenAPI) RecargaCertaApp.postRequest(
                AppConfig.backendUrl + "jit/token", reqToken, ResponseJITGetAccessTokenAPI.class);
        if (!ok(token)) return;
        // A non-null nsuCompra means the sale was already requested on an earlier pass, so only
        // the confirmation is retried and the sale is not requested a second time.
        if (compra.getNsuCompra() == null) {
            RequestJITSolicitaVendaSPT req = new RequestJITSolicitaVendaSPT();
            req.idUsuario = idUsuario(app);
            req.empresa = empresa;
            // idUsuarioSolicitante gets 0 when no user id is stored, while idUsuario itself stays
            // null.
            req.idUsuarioSolicitante = req.idUsuario == null ? 0 : req.idUsuario;
            req.cartao = compra.getNumeroLogico();
            req.valor = String.valueOf(compra.getValor());
            req.quantidade = "1";
            req.produto = String.valueOf(compra.getCodigoBC());
            req.chaveApi = token.token;
            req.nsuPix = compra.getNsuPix();
            ResponseJITSolicitaVendaSPT venda = (ResponseJITSolicitaVendaSPT) RecargaCertaApp.postRequest(
                    AppConfig.backendUrl + "jit/solicitaVenda", req, ResponseJITSolicitaVendaSPT.class);
            // With no reply nothing changes, and the next pass asks again.
            if (venda == null) return;
            if (!ok(venda)) {
                // The return code is parsed as a number and used as an index into
                // strCodigoErroSPTrans. An entry that is in range and not empty wins; otherwise
                // the backend's mensagem is kept. For example, code 3 with an empty entry 3 uses
                // mensagem.
                int codigo = Integer.parseInt(venda.codigoRetorno);
                compra.setCodigoErroSPTrans(codigo);
                compra.setStrErroSPTrans(codigo < Compra.strCodigoErroSPTrans.length
                        && !Compra.strCodigoErroSPTrans[codigo].isEmpty() ? Compra.strCodigoErroSPTrans[codigo] : venda.mensagem);
                // The failure is not stored here; verifica stores it, because the status has
                // changed away from its earlier value.
                compra.setStatus(Compra.STATUS_FALHA);
                return;
            }
            compra.setCodigoErroSPTrans(0);
            compra.setStrErroSPTrans("");
            compra.setNsuCompra(String.valueOf(venda.nsu));
            compra.setNsuSPTrans(String.valueOf(venda.nsuSPT));
            // Stored at once so the NSUs survive when the confirmation below gets no reply and
            // verifica, seeing an unchanged paid status, makes no further write.
            RecargaCertaApp.compraBox.put(compra);
        }
        RequestJITConfirmaVendaSPT req = new RequestJITConfirmaVendaSPT();
        req.idUsuario = idUsuario(app);
        req.empresa = empresa;
        req.nsu = compra.getNsuCompra();
        req.chaveApi = token.token;
        req.nsuCliente = compra.getNsuPix();
        ResponseJITConfirmaVendaSPT conf = (ResponseJITConfirmaVendaSPT) RecargaCertaApp.postRequest(
                AppConfig.backendUrl + "jit/confirmaVenda", req, ResponseJITConfirmaVendaSPT.class);
        if (conf == null) return;
        // A reply of RESPONSE_OK records error code 0 and approves the purchase. Any other return
        // code is parsed, stored, and marks the purchase as failed.
        compra.setCodigoErroConfirmacaoSPTrans(ok(conf) ? 0 : Integer.parseInt(conf.codigoRetorno));
        compra.setStatus(ok(conf) ? Compra.STATUS_APROVADA : Compra.STATUS_FALHA);
    }
}
