// Replacement for the app's HTTP backend, which can't be had: the server that
// RecargaCertaApp.postRequest/postWithBearer post the requests/ classes to as JSON, at the base URL
// unnamed.AppConfig.backendUrl. It keeps users, their phones and cards in memory and answers with
// the response classes the app reads (codigoRetorno/mensagem as ResponseBase carries them). Other
// areas add their routes with route(path, handler) and read the users through usuarios; main()
// also serves the purchase routes of BackendPurchases.
// Binds 127.0.0.1 only. Run alone: java -cp <app classes>:<gson jar> stubs.BackendServer [port]
package stubs;

import com.braderix.recargacerta.requests.CartaoRecargaUsuarioDTO;
import com.braderix.recargacerta.requests.RequestCarteiraDigital;
import com.braderix.recargacerta.requests.ResponseCarteiraDigital;
import com.braderix.recargacerta.requests.RequestConsultaCPFUsuario;
import com.braderix.recargacerta.requests.RequestExcluirTelefoneRecargaUsuario;
import com.braderix.recargacerta.requests.RequestInserirUsuario;
import com.braderix.recargacerta.requests.RequestLoginUsuario;
import com.braderix.recargacerta.requests.RequestRecargaDoLogin;
import com.braderix.recargacerta.requests.RequestTelefoneRecargaUsuario;
import com.braderix.recargacerta.requests.ResponseBase;
import com.braderix.recargacerta.requests.ResponseInsereUsuario;
import com.braderix.recargacerta.requests.ResponseLoginUsuario;
import com.braderix.recargacerta.requests.ResponseTelefoneRecargaUsuario;
import com.braderix.recargacerta.requests.ResponseUsuario;
import com.braderix.recargacerta.requests.TelefoneRecargaUsuarioDTO;
import com.braderix.recargacerta.requests.UsuarioDTO;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    // codigoRetorno values; mensagem tells the same in words
    public static final String OK = ResponseBase.RESPONSE_OK;
    public static final String SENHA_INVALIDA = "1";
    public static final String EMAIL_NAO_CADASTRADO = "2";
    public static final String EMAIL_JA_CADASTRADO = "3";
    public static final String CPF_JA_CADASTRADO = "4";
    public static final String CPF_NAO_CADASTRADO = "5";
    public static final String USUARIO_NAO_ENCONTRADO = "6";
    public static final String ITEM_NAO_ENCONTRADO = "7";
    public static final String NAO_AUTORIZADO = "8";
    public static final String REQUISICAO_INVALIDA = "99";

    /** One route: gets the JSON body and the bearer token (null when none), returns the object answered as JSON. */
    public interface Handler {
        Object handle(String body, String bearer) throws Exception;
    }

    public static class Usuario {
        public final UsuarioDTO dados;
        public final String senha;
        public final List<TelefoneRecargaUsuarioDTO> telefones = new ArrayList<>();
        public final List<CartaoRecargaUsuarioDTO> cartoes = new ArrayList<>();
        /** Wallet balance in cents; raised only by ted. */
        public long saldo;

        public Usuario(UsuarioDTO dados, String senha) {
            this.dados = dados;
            this.senha = senha;
        }
    }

    public final Gson gson = new Gson();
    /** Users by id. Handlers run one at a time holding this server's lock; code elsewhere takes it too. */
    public final Map<Long, Usuario> usuarios = new LinkedHashMap<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private long lastId;
    private HttpServer server;

    public BackendServer() {
        route("/usuario/login", (body, bearer) -> login(parse(body, RequestLoginUsuario.class), true));
        // Login by the e-mail of a Facebook account; the Facebook token comes as the bearer and,
        // Facebook being out of reach, is only required, not verified.
        route("/usuario/login-facebook", (body, bearer) -> bearer == null || bearer.isEmpty()
                ? erro(new ResponseLoginUsuario(), NAO_AUTORIZADO, "Token ausente")
                : login(parse(body, RequestLoginUsuario.class), false));
        // The saved user again when the app starts anew: by its id (the app keeps no password),
        // answered as its login.
        route("/usuario/recarga-do-login", (body, bearer) -> {
            Usuario usuario = usuarios.get(parse(body, RequestRecargaDoLogin.class).idUsuario);
            return usuario == null ? erro(new ResponseLoginUsuario(), USUARIO_NAO_ENCONTRADO, "Usuário não encontrado")
                    : logado(usuario);
        });
        route("/usuario/inserir", (body, bearer) -> inserirUsuario(parse(body, RequestInserirUsuario.class)));
        route("/usuario/consulta-cpf", (body, bearer) -> {
            Usuario usuario = usuarioPorCpf(parse(body, RequestConsultaCPFUsuario.class).cpf);
            ResponseUsuario response = new ResponseUsuario();
            if (usuario == null) {
                return erro(response, CPF_NAO_CADASTRADO, "CPF não cadastrado");
            }
            response.usuario = usuario.dados;
            return response;
        });
        // Wallet balance inquiry (ISO 8583 0200, processing code 310000): answered 0210 with the
        // user's balance in cents in c4 and c39 "00", or c39 "14" (no such account).
        route("/carteira/saldo", (body, bearer) -> {
            RequestCarteiraDigital request = parse(body, RequestCarteiraDigital.class);
            ResponseCarteiraDigital response = new ResponseCarteiraDigital();
            response.messageType = "0210";
            response.fields = request.fields;
            Usuario usuario = usuarios.get(request.idUsuario);
            if (usuario == null) {
                response.fields.c39 = "14";
                return erro(response, USUARIO_NAO_ENCONTRADO, "Usuário não encontrado");
            }
            response.fields.c39 = "00";
            response.fields.c4 = String.format("%012d", usuario.saldo);
            return response;
        });
        // The bank's stand-in: POST {"idUsuario": 1, "valor": 2550} tells of a TED of R$ 25,50 identified for the user.
        route("/carteira/ted", (body, bearer) -> {
            JsonObject ted = gson.fromJson(body, JsonObject.class);
            return ted(ted.get("idUsuario").getAsLong(), ted.get("valor").getAsLong()) ? new ResponseBase()
                    : erro(new ResponseBase(), USUARIO_NAO_ENCONTRADO, "Usuário não encontrado");
        });
        route("/telefone/inserir", (body, bearer) -> inserirTelefone(parse(body, RequestTelefoneRecargaUsuario.class)));
        route("/telefone/excluir", (body, bearer) -> {
            RequestExcluirTelefoneRecargaUsuario request = parse(body, RequestExcluirTelefoneRecargaUsuario.class);
            ResponseTelefoneRecargaUsuario response = new ResponseTelefoneRecargaUsuario();
            Usuario usuario = usuarios.get(request.idUsuario);
            if (usuario == null) {
                return erro(response, USUARIO_NAO_ENCONTRADO, "Usuário não encontrado");
            }
            if (!usuario.telefones.removeIf(t -> t.getIdTelefoneRecarga().equals(request.idTelefoneRecargaUsuario))) {
                return erro(response, ITEM_NAO_ENCONTRADO, "Telefone não encontrado");
            }
            response.idTelefoneRecargaUsuario = request.idTelefoneRecargaUsuario;
            return response;
        });
    }

    /** Adds (or replaces) the route answering POSTs to path, e.g. "/pix/cobranca". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public <T> T parse(String body, Class<T> type) {
        return gson.fromJson(body, type);
    }

    /** A new id, unique across everything this server stores. */
    public synchronized long nextId() {
        return ++lastId;
    }

    public static <R extends ResponseBase> R erro(R response, String codigo, String mensagem) {
        response.codigoRetorno = codigo;
        response.mensagem = mensagem;
        return response;
    }

    public synchronized Usuario usuarioPorEmail(String email) {
        for (Usuario usuario : usuarios.values()) {
            if (usuario.dados.email.equalsIgnoreCase(email)) {
                return usuario;
            }
        }
        return null;
    }

    public synchronized Usuario usuarioPorCpf(String cpf) {
        for (Usuario usuario : usuarios.values()) {
            if (digits(usuario.dados.cpf).equals(digits(cpf))) {
                return usuario;
            }
        }
        return null;
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    /** The bank identifying a TED of valor cents to the wallet of the user: the only thing that raises a balance. */
    public synchronized boolean ted(long idUsuario, long valor) {
        Usuario usuario = usuarios.get(idUsuario);
        if (usuario != null) {
            usuario.saldo += valor;
        }
        return usuario != null;
    }

    private ResponseLoginUsuario login(RequestLoginUsuario request, boolean checkPassword) {
        ResponseLoginUsuario response = new ResponseLoginUsuario();
        Usuario usuario = usuarioPorEmail(request.email);
        if (usuario == null) {
            return erro(response, EMAIL_NAO_CADASTRADO, "E-mail não cadastrado");
        }
        if (checkPassword && !usuario.senha.equals(request.senha)) {
            return erro(response, SENHA_INVALIDA, "Senha inválida");
        }
        return logado(usuario);
    }

    private ResponseLoginUsuario logado(Usuario usuario) {
        ResponseLoginUsuario response = new ResponseLoginUsuario();
        response.idUsuario = usuario.dados.idUsuario;
        response.nome = usuario.dados.nome;
        response.telefone = usuario.dados.telefone;
        response.ddd = digits(usuario.dados.ddd).isEmpty() ? null : Integer.valueOf(digits(usuario.dados.ddd));
        response.telefoneRecarga = usuario.telefones;
        response.cartaoRecarga = usuario.cartoes;
        return response;
    }

    private ResponseInsereUsuario inserirUsuario(RequestInserirUsuario request) {
        ResponseInsereUsuario response = new ResponseInsereUsuario();
        if (request.email == null || request.email.isEmpty() || request.senha == null || digits(request.cpf).isEmpty()) {
            return erro(response, REQUISICAO_INVALIDA, "Informe e-mail, CPF e senha");
        }
        if (usuarioPorEmail(request.email) != null) {
            return erro(response, EMAIL_JA_CADASTRADO, "E-mail já cadastrado");
        }
        if (usuarioPorCpf(request.cpf) != null) {
            return erro(response, CPF_JA_CADASTRADO, "CPF já cadastrado");
        }
        UsuarioDTO dados = new UsuarioDTO();
        dados.idUsuario = nextId();
        dados.nome = request.nome;
        dados.email = request.email;
        dados.cpf = request.cpf;
        dados.ddd = request.ddd;
        dados.telefone = request.telefone;
        dados.dtNascimento = request.dtNascimento;
        usuarios.put(dados.idUsuario, new Usuario(dados, request.senha));
        response.idUsuario = dados.idUsuario;
        return response;
    }

    private ResponseTelefoneRecargaUsuario inserirTelefone(RequestTelefoneRecargaUsuario request) {
        ResponseTelefoneRecargaUsuario response = new ResponseTelefoneRecargaUsuario();
        Usuario usuario = usuarios.get(request.idUsuario);
        if (usuario == null) {
            return erro(response, USUARIO_NAO_ENCONTRADO, "Usuário não encontrado");
        }
        TelefoneRecargaUsuarioDTO telefone = new TelefoneRecargaUsuarioDTO();
        telefone.setIdTelefoneRecarga(nextId());
        telefone.setIdUsuario(request.idUsuario);
        telefone.setDdd(Integer.valueOf(digits(request.ddd)));
        telefone.setTelefone(Long.valueOf(digits(request.telefone)));
        telefone.setOperadora(request.operadora);
        telefone.setApelido(request.apelido);
        usuario.telefones.add(telefone);
        response.idTelefoneRecargaUsuario = telefone.getIdTelefoneRecarga();
        return response;
    }

    private void answer(HttpExchange exchange) throws IOException {
        Handler handler = routes.get(exchange.getRequestURI().getPath());
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String bearer = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object response;
        try {
            synchronized (this) {
                response = handler == null ? null : handler.handle(body, bearer);
            }
        } catch (Exception e) {
            response = erro(new ResponseBase(), REQUISICAO_INVALIDA, "Requisição inválida: " + e);
        }
        byte[] json = gson.toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(handler == null ? 404 : 200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        new BackendPurchases(server);
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement on http://127.0.0.1:" + port);
    }
}
