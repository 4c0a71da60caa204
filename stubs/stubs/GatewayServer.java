// Replacement for the card payment gateway (which can't be had): a small HTTP server on 127.0.0.1
// that takes the sales the app's gateway client (unnamed.SaleRequestTask) posts to /sales and
// authorises or denies each by rules on the card (Luhn check digit, expiry) and the amount,
// answering a status and a return code as JSON. Run: java stubs.GatewayServer [port] (default 8090).
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

public final class GatewayServer {
    /** Highest amount (in cents) one sale may have. */
    public static int valorMaximo = 500000;
    /** Milliseconds each sale waits before its answer, as over a slow network. */
    public static int demora = 0;

    private HttpServer server;

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sales", this::venda);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void venda(HttpExchange ex) throws IOException {
        String id = ex.getRequestHeaders().getFirst("MerchantId");
        String key = ex.getRequestHeaders().getFirst("MerchantKey");
        if (!"POST".equals(ex.getRequestMethod()) || id == null || id.isEmpty() || key == null || key.isEmpty()) {
            responde(ex, 403, "{\"Message\":\"Credenciais do lojista ausentes\"}");
            return;
        }
        try {
            Thread.sleep(demora);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        JsonObject sale = new Gson().fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject card = sale.getAsJsonObject("card");
        String codigo = avalia(card.get("cardNumber").getAsString(), card.get("expiration").getAsString(),
                sale.get("amount").getAsInt());
        JsonObject resposta = new JsonObject();
        resposta.addProperty("Status", codigo.equals("00") ? "Autorizada" : "Negada");
        resposta.addProperty("ReturnCode", codigo);
        resposta.addProperty("Amount", sale.get("amount").getAsInt());
        responde(ex, 201, resposta.toString());
    }

    /** "00" authorised; "14" bad card number, "54" expired card, "61" amount out of limits. */
    static String avalia(String numero, String validade, int valor) {
        if (!numero.matches("\\d{12,19}") || !luhn(numero)) return "14";
        String[] mesAno = validade.split("/");
        Calendar hoje = Calendar.getInstance();
        int mes = Integer.parseInt(mesAno[0]), ano = Integer.parseInt(mesAno[1]);
        if (ano < 100) ano += 2000;
        if (ano * 12 + mes < hoje.get(Calendar.YEAR) * 12 + hoje.get(Calendar.MONTH) + 1) return "54";
        if (valor <= 0 || valor > valorMaximo) return "61";
        return "00";
    }

    static boolean luhn(String numero) {
        int soma = 0;
        for (int i = 0; i < numero.length(); i++) {
            int d = numero.charAt(numero.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            soma += d;
        }
        return soma % 10 == 0;
    }

    private static void responde(HttpExchange ex, int status, String corpo) throws IOException {
        byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new GatewayServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Gateway replacement on http://127.0.0.1:" + port + "/");
    }
}
