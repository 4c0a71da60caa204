// Replacement for the app backend's PIX and SPTrans (JIT) purchase routes, added to
// stubs.BackendServer: the API tokens, the PIX charge (created for an amount, its status, and paid
// only through pagar, this replacement's stand-in for the payer's bank), and the SPTrans credit
// sale and its confirmation, accepted or refused by rules on the card and value with the SPTrans
// error codes the app records (Compra.strCodigoErroSPTrans). Kept in memory.
// Register with new BackendPurchases(server); pay by POST /pix/pagar {"pixCopiaCola": "..."}.
// The recharge server asks POST /jit/pendentes {"cartao": "..."} for a card's confirmed sales not
// yet written to it, and tells POST /jit/gravada {"nsu": ...} when one is.
package stubs;

import com.braderix.recargacerta.requests.RequestJITConfirmaVendaSPT;
import com.braderix.recargacerta.requests.RequestJITGetAccessTokenAPI;
import com.braderix.recargacerta.requests.RequestJITSolicitaVendaSPT;
import com.braderix.recargacerta.requests.RequestPix;
import com.braderix.recargacerta.requests.RequestPixGetAccesTokenAPI;
import com.braderix.recargacerta.requests.RequestPixStatus;
import com.braderix.recargacerta.requests.ResponseBase;
import com.braderix.recargacerta.requests.ResponseJITConfirmaVendaSPT;
import com.braderix.recargacerta.requests.ResponseJITGetAccessTokenAPI;
import com.braderix.recargacerta.requests.ResponseJITSolicitaVendaSPT;
import com.braderix.recargacerta.requests.ResponsePix;
import com.braderix.recargacerta.requests.ResponsePixGetAccessTokenAPI;
import com.braderix.recargacerta.requests.ResponsePixStatus;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class BackendPurchases {
    /** The credentials the backend knows the app by (the app's are in unnamed.AppInitializer). */
    public static String chavePix = "recargacerta-pix";
    public static int idEmpresa = 1;
    public static String loginJIT = "recargacerta";
    public static String senhaJIT = "recargacerta-jit";
    /** Highest SPTrans credit (in cents) one sale may have. */
    public static int valorMaximo = 100000;

    public static final int PIX_AGUARDANDO = 0, PIX_PAGO = 1;
    // SPTrans codes (indexes of Compra.strCodigoErroSPTrans) and confirmation errors
    public static final String CARTAO_INEXISTENTE = "6", PEDIDO_NAO_PERMITIDO = "9", VALOR_FORA_DOS_LIMITES = "11",
            DADOS_INCONSISTENTES = "15";

    public static final class Cobranca {
        public String nsu, cartao, pixCopiaCola;
        public int valor, status, credito;
        public ResponseJITSolicitaVendaSPT venda;
        public boolean confirmada, gravada;
    }

    public final BackendServer server;
    public final Map<String, Cobranca> cobrancas = new HashMap<>();
    private final Map<Long, Cobranca> vendas = new HashMap<>();
    private final Set<String> tokensPix = new HashSet<>(), tokensJIT = new HashSet<>();

    public BackendPurchases(BackendServer server) {
        this.server = server;
        server.route("/pix/token", (body, bearer) -> {
            RequestPixGetAccesTokenAPI req = server.parse(body, RequestPixGetAccesTokenAPI.class);
            ResponsePixGetAccessTokenAPI resp = new ResponsePixGetAccessTokenAPI();
            if (!chavePix.equals(req.token) || req.idEmpresa != idEmpresa) {
                return BackendServer.erro(resp, BackendServer.NAO_AUTORIZADO, "Chave da API inválida");
            }
            resp.token = novoToken(tokensPix);
            return resp;
        });
        server.route("/pix/cobranca", (body, bearer) -> cobranca(server.parse(body, RequestPix.class), bearer));
        server.route("/pix/status", (body, bearer) -> {
            ResponsePixStatus resp = new ResponsePixStatus();
            Cobranca c = cobrancas.get(server.parse(body, RequestPixStatus.class).nsu);
            if (!tokensPix.contains(bearer)) return BackendServer.erro(resp, BackendServer.NAO_AUTORIZADO, "Token inválido");
            if (c == null) return BackendServer.erro(resp, BackendServer.ITEM_NAO_ENCONTRADO, "Cobrança não encontrada");
            resp.idStatus = c.status;
            return resp;
        });
        server.route("/pix/pagar", (body, bearer) -> pagar(server.gson.fromJson(body, JsonObject.class).get("pixCopiaCola").getAsString())
                ? new ResponseBase() : BackendServer.erro(new ResponseBase(), BackendServer.ITEM_NAO_ENCONTRADO, "Código PIX desconhecido"));
        server.route("/jit/token", (body, bearer) -> {
            RequestJITGetAccessTokenAPI req = server.parse(body, RequestJITGetAccessTokenAPI.class);
            ResponseJITGetAccessTokenAPI resp = new ResponseJITGetAccessTokenAPI();
            if (!loginJIT.equals(req.login) || !senhaJIT.equals(req.senha)) {
                return BackendServer.erro(resp, BackendServer.NAO_AUTORIZADO, "Login ou senha inválidos");
            }
            resp.token = novoToken(tokensJIT);
            return resp;
        });
        server.route("/jit/solicitaVenda", (body, bearer) -> solicitaVenda(server.parse(body, RequestJITSolicitaVendaSPT.class)));
        server.route("/jit/confirmaVenda", (body, bearer) -> {
            RequestJITConfirmaVendaSPT req = server.parse(body, RequestJITConfirmaVendaSPT.class);
            ResponseJITConfirmaVendaSPT resp = new ResponseJITConfirmaVendaSPT();
            Cobranca c = req.nsu == null || !req.nsu.matches("\\d+") ? null : vendas.get(Long.valueOf(req.nsu));
            if (!tokensJIT.contains(req.chaveApi)) return BackendServer.erro(resp, BackendServer.NAO_AUTORIZADO, "Chave da API inválida");
            if (c == null) return BackendServer.erro(resp, BackendServer.ITEM_NAO_ENCONTRADO, "Venda não encontrada");
            if (!c.nsu.equals(req.nsuCliente)) return BackendServer.erro(resp, BackendServer.REQUISICAO_INVALIDA, "NSU do cliente não confere");
            c.confirmada = true;
            return resp;
        });
        server.route("/jit/pendentes", (body, bearer) -> {
            long cartao = Long.parseLong(server.gson.fromJson(body, JsonObject.class).get("cartao").getAsString());
            List<Cobranca> pendentes = new ArrayList<>();
            for (Cobranca c : vendas.values()) {
                if (c.confirmada && !c.gravada && Long.parseLong(c.cartao) == cartao) pendentes.add(c);
            }
            return pendentes;
        });
        server.route("/jit/gravada", (body, bearer) -> {
            Cobranca c = vendas.get(server.gson.fromJson(body, JsonObject.class).get("nsu").getAsLong());
            if (c == null) return BackendServer.erro(new ResponseBase(), BackendServer.ITEM_NAO_ENCONTRADO, "Venda não encontrada");
            c.gravada = true;
            return new ResponseBase();
        });
    }

    private static String novoToken(Set<String> tokens) {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    private ResponsePix cobranca(RequestPix req, String bearer) {
        ResponsePix resp = new ResponsePix();
        if (!tokensPix.contains(bearer)) return BackendServer.erro(resp, BackendServer.NAO_AUTORIZADO, "Token inválido");
        if (req.valor == null || !req.valor.matches("\\d+") || Integer.parseInt(req.valor) <= 0) {
            return BackendServer.erro(resp, BackendServer.REQUISICAO_INVALIDA, "Valor inválido");
        }
        Cobranca c = new Cobranca();
        c.nsu = String.valueOf(server.nextId());
        c.valor = Integer.parseInt(req.valor);
        c.cartao = req.numeroLogicoCartaoSPTrans;
        c.pixCopiaCola = copiaECola(c);
        cobrancas.put(c.nsu, c);
        resp.nsu = c.nsu;
        resp.pixCopiaCola = c.pixCopiaCola;
        resp.conteudo = req.descricaoExtrato;
        return resp;
    }

    /** The payer's bank paying the charge whose copy-and-paste code it was given. */
    public boolean pagar(String pixCopiaCola) {
        synchronized (server) {
            for (Cobranca c : cobrancas.values()) {
                if (c.pixCopiaCola.equals(pixCopiaCola)) {
                    c.status = PIX_PAGO;
                    return true;
                }
            }
            return false;
        }
    }

    private ResponseJITSolicitaVendaSPT solicitaVenda(RequestJITSolicitaVendaSPT req) {
        ResponseJITSolicitaVendaSPT resp = new ResponseJITSolicitaVendaSPT();
        Cobranca c = req.nsuPix == null ? null : cobrancas.get(req.nsuPix);
        if (!tokensJIT.contains(req.chaveApi) || c == null || c.status != PIX_PAGO) {
            return BackendServer.erro(resp, PEDIDO_NAO_PERMITIDO, "Pedido de crédito não permitido");
        }
        if (c.venda != null) return c.venda;
        if (req.cartao == null || !req.cartao.matches("\\d{1,10}") || Long.parseLong(req.cartao) == 0) {
            return BackendServer.erro(resp, CARTAO_INEXISTENTE, "Cartão inexistente");
        }
        int valor = req.valor != null && req.valor.matches("\\d+") ? Integer.parseInt(req.valor) : 0;
        if (valor <= 0 || valor > valorMaximo) {
            return BackendServer.erro(resp, VALOR_FORA_DOS_LIMITES, "Valor fora dos limites");
        }
        if (!req.cartao.equals(c.cartao) || valor > c.valor) {
            return BackendServer.erro(resp, DADOS_INCONSISTENTES, "Pedido inconsistente com o PIX pago");
        }
        resp.nsu = server.nextId();
        resp.nsuSPT = server.nextId();
        c.credito = valor;
        c.venda = resp;
        vendas.put(resp.nsu, c);
        return resp;
    }

    /** A PIX copy-and-paste code (EMV fields, CRC16 last) for the charge's amount, its nsu as txid. */
    private static String copiaECola(Cobranca c) {
        String s = campo("00", "01") + campo("26", campo("00", "br.gov.bcb.pix") + campo("01", "pix@recargacerta.com.br"))
                + campo("52", "0000") + campo("53", "986") + campo("54", String.format("%d.%02d", c.valor / 100, c.valor % 100))
                + campo("58", "BR") + campo("59", "RECARGA CERTA") + campo("60", "SAO PAULO") + campo("62", campo("05", c.nsu)) + "6304";
        int crc = 0xFFFF;
        for (char ch : s.toCharArray()) {
            crc ^= ch << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return s + String.format("%04X", crc & 0xFFFF);
    }

    private static String campo(String id, String valor) {
        return id + String.format("%02d", valor.length()) + valor;
    }
}
