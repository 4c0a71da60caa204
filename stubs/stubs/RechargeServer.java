/*
 * Stand-in for the app's recharge server, which can't be had. It speaks the frame the app's
 * CommandBuffer writes ([2-byte length of the rest][2-byte command][tag, 2-byte length, value]...)
 * on 127.0.0.1, one request per connection, and answers from its own data (values on sale, fares,
 * student quotas), from the state it keeps (sessions, issued NSUs, confirmations), from the card
 * keys file (setting recargacerta.server.cardkeys) and from the paid transport credit the app's
 * backend (the replacement at AppConfig.backendUrl, stubs.BackendPurchases) holds for a card.
 * Run alone: java -cp <app classes>:<gson jar> stubs.RechargeServer [port]
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.Gson;

public final class RechargeServer {
    /** Money recharge limits (691) and the time-based fares: quota price-maximum, in cents. */
    static final String LIMITS = "691:500-15000|849:1000-5000|847:4000-16000|852:1200-6000"
            + "|850:5000-20000|855:1800-9000|853:7000-28000";
    /** The limits sign-on sends now: LIMITS from each start on, unless putLimits gives others. */
    private static volatile String limits = LIMITS;
    static final String APP_VERSION = "27.0";
    /** PIX fee "corte:taxa" in cents: purchases under the cut pay the fee. */
    static final String PIX_FEE = "5000:150";
    static final Map<String, int[]> VALUES = new HashMap<>();
    static final Map<String, int[]> STUDENT_QUOTAS = new ConcurrentHashMap<>();

    static {
        int[] phone = {1000, 1500, 2000, 3000, 5000};
        for (String operator : new String[] {"claro", "oi", "tim", "vivo"}) {
            VALUES.put(operator, phone);
        }
        VALUES.put("facebook", new int[] {1500, 3000, 5000});
        VALUES.put("google play", new int[] {1500, 3000, 5000, 10000});
        VALUES.put("netflix", new int[] {3500, 7000});
        VALUES.put("uber", new int[] {2000, 5000});
        for (String game : new String[] {"imvu", "league of legends", "level up", "steam", "xbox cash", "xbox live"}) {
            VALUES.put(game, new int[] {2000, 5000, 10000});
        }
        VALUES.put("home", new int[] {29900});
        VALUES.put("professional", new int[] {119900});
        STUDENT_QUOTAS.put("0000123456", new int[] {500, 12000});
        STUDENT_QUOTAS.put("4000000000", new int[] {0, 0});
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, byte[]> sessions = new ConcurrentHashMap<>();
    /** NSUs of the sales request 101 offered and no 102 confirmed yet. */
    private static final Set<String> offered = ConcurrentHashMap.newKeySet();
    private static final List<String> confirmations = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicLong nsu = new AtomicLong(System.currentTimeMillis() % 100000000L * 1000);
    /** NSUs (hex) of the product purchases (104) issued, each with whether 102 confirmed it. */
    private static final Map<String, Boolean> purchases = new ConcurrentHashMap<>();
    private static ServerSocket server;

    /** Listens on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        limits = LIMITS;
        final ServerSocket listening = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        server = listening;
        Thread acceptor = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket client = listening.accept();
                    new Thread(() -> serve(client), "RechargeServer-client").start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "RechargeServer");
        acceptor.setDaemon(true);
        acceptor.start();
        return listening.getLocalPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
    }

    /** The limits sign-on sends until the next start, in the form of LIMITS. */
    public static void putLimits(String newLimits) {
        limits = newLimits;
    }

    public static void putStudentQuota(String cardNumber, int min, int max) {
        STUDENT_QUOTAS.put(cardNumber, new int[] {min, max});
    }

    /** The values (cents) on sale for a product or operator named in lower case. */
    public static void putValues(String product, int... values) {
        VALUES.put(product, values);
    }

    /** NSUs (hex) of the recharges request 102 confirmed as written to the card. */
    public static List<String> confirmations() {
        return new ArrayList<>(confirmations);
    }

    /** How many product purchases (104) the server has given an NSU. */
    public static int purchasesIssued() {
        return purchases.size();
    }

    /** Whether request 102 confirmed the product purchase (104) whose NSU is nsu. */
    public static boolean purchaseConfirmed(String nsu) {
        return Boolean.TRUE.equals(purchases.get(hex(nsu.getBytes())));
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : unnamed.AppConfig.port);
        System.out.println("Recharge server on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private static void serve(Socket client) {
        try (Socket socket = client) {
            socket.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] rest = new byte[in.readUnsignedShort()];
            in.readFully(rest);
            int code = ((rest[0] & 0xff) << 8) | (rest[1] & 0xff);
            List<byte[]> fields = new ArrayList<>();
            for (int i = 2; i + 3 <= rest.length; ) {
                int length = ((rest[i + 1] & 0xff) << 8) | (rest[i + 2] & 0xff);
                fields.add(Arrays.copyOfRange(rest, i + 3, i + 3 + length));
                i += 3 + length;
            }
            OutputStream out = socket.getOutputStream();
            out.write(frame(code, answer(code, fields)));
            out.flush();
        } catch (IOException | RuntimeException malformed) {
            // The connection closes without a reply; the app counts it as a communication error.
        }
    }

    static List<byte[]> answer(int code, List<byte[]> f) throws IOException {
        byte[] id = f.isEmpty() ? new byte[0] : f.get(0);
        boolean session = f.size() > 1 && Arrays.equals(sessions.get(hex(id)), f.get(1));
        switch (code) {
            case 11:
                return signOn(f);
            case 106: {
                int[] values = session && f.size() > 3 ? VALUES.get(text(f.get(3))) : null;
                List<byte[]> reply = reply(id, f.size() > 2 ? f.get(2) : new byte[0], session ? 0 : 1);
                if (session) {
                    values = values == null ? new int[0] : values;
                    reply.add(new byte[] {(byte) values.length});
                    for (int value : values) {
                        reply.add(String.valueOf(value).getBytes());
                    }
                }
                return reply;
            }
            case 107: {
                int[] quota = session && f.size() > 2 ? STUDENT_QUOTAS.get(text(f.get(2))) : null;
                quota = quota == null ? new int[] {0, 0} : quota;
                List<byte[]> reply = reply(id, f.size() > 2 ? f.get(2) : new byte[0], session ? 0 : 1);
                reply.add(String.valueOf(quota[0]).getBytes());
                reply.add(String.valueOf(quota[1]).getBytes());
                return reply;
            }
            case 104:
                return purchase(id, session, f);
            case 150: {
                byte[] keys = sessions.containsKey(hex(id)) && f.size() > 1 ? cardKeys(hex(f.get(1))) : null;
                List<byte[]> reply = new ArrayList<>();
                reply.add(new byte[] {(byte) (keys == null ? 1 : 0)});
                if (keys != null) {
                    reply.add(Arrays.copyOf(f.get(1), 18));
                    reply.add(keys);
                }
                return reply;
            }
            case 102: {
                // A product purchase's NSU (104) is confirmed once: again, or without a session, refused.
                if (f.size() > 2 && purchases.containsKey(hex(f.get(2)))) {
                    return reply(id, f.get(2), session && purchases.replace(hex(f.get(2)), false, true) ? 0 : 1);
                }
                // [2] the NSU of a recharge 101 offered, [3] 0 when the card was written (recorded) or 1 when
                // not; any other NSU is refused.
                boolean written = f.size() > 3 && f.get(3).length == 1 && f.get(3)[0] == 0;
                boolean known = session && f.size() > 3
                        && (written ? offered.remove(text(f.get(2))) : offered.contains(text(f.get(2))));
                if (known && written) {
                    backend("jit/gravada", "{\"nsu\":" + Long.parseLong(text(f.get(2))) + "}");
                    confirmations.add(hex(f.get(2)));
                }
                return reply(id, f.size() > 2 ? f.get(2) : new byte[0], known ? 0 : 1);
            }
            case 101: {
                // The first sale of card [2] paid and confirmed at the backend, not yet written to it: [3] the
                // write of its VC value block with the new balance ([19] plus the credit), [4] the sale's NSU;
                // 5 when there is none, 6 bad session.
                BackendPurchases.Cobranca[] vendas = !session ? new BackendPurchases.Cobranca[0] : new Gson().fromJson(
                        backend("jit/pendentes", "{\"cartao\":\"" + text(f.get(2)) + "\"}"), BackendPurchases.Cobranca[].class);
                List<byte[]> reply = reply(id, f.size() > 2 ? f.get(2) : new byte[0], !session ? 6 : vendas.length == 0 ? 5 : 0);
                if (vendas.length > 0) {
                    String nsu = String.format("%016d", vendas[0].venda.nsu);
                    offered.add(nsu);
                    reply.add(valueBlockWrite(4, Integer.parseInt(text(f.get(19))) + vendas[0].credito));
                    reply.add(nsu.getBytes());
                }
                return reply;
            }
            default:
                // Anything else: nothing the server can do.
                return reply(id, new byte[0], 99);
        }
    }

    private static List<byte[]> signOn(List<byte[]> f) {
        // [1] is the client's date, ddMMyy: another day's sign-on is refused.
        boolean ok = f.size() >= 6 && f.get(0).length > 0 && f.get(2).length == 32
                && f.get(3).length == 32 && f.get(4).length == 32
                && text(f.get(1)).equals(new SimpleDateFormat("ddMMyy").format(new Date()));
        byte[] key = new byte[32];
        byte[] challenge = new byte[32];
        RANDOM.nextBytes(key);
        RANDOM.nextBytes(challenge);
        List<byte[]> reply = new ArrayList<>();
        reply.add(f.isEmpty() ? new byte[0] : f.get(0));
        reply.add(f.size() > 1 ? f.get(1) : new byte[0]);
        reply.add(challenge);
        reply.add(new byte[] {(byte) (ok ? 0 : 1)});
        if (!ok) {
            reply.add(new byte[0]);
            return reply;
        }
        sessions.put(hex(f.get(0)), key);
        reply.add(key);
        reply.add("4".getBytes());
        reply.add(new byte[] {'n'});
        while (reply.size() < 19) {
            reply.add(new byte[0]);
        }
        reply.add(limits.getBytes());
        reply.add(APP_VERSION.getBytes());
        reply.add(PIX_FEE.getBytes());
        return reply;
    }

    private static List<byte[]> purchase(byte[] id, boolean session, List<byte[]> f) {
        int status;
        if (!session) {
            status = 1;
        } else if (f.size() < 6 || !"FIM".equals(new String(f.get(5)))) {
            status = 3;
        } else {
            int[] values = VALUES.get(text(f.get(3)));
            int value = -1;
            try {
                value = Integer.parseInt(new String(f.get(4)));
            } catch (NumberFormatException ignored) {
            }
            status = 2;
            for (int v : values == null ? new int[0] : values) {
                status = v == value ? 0 : status;
            }
        }
        List<byte[]> reply = reply(id, f.size() > 2 ? f.get(2) : new byte[0], status);
        while (reply.size() < 9) {
            reply.add(reply.size() < f.size() ? f.get(reply.size()) : new byte[0]);
        }
        reply.add(status == 0 ? String.format("%016d", nsu.incrementAndGet()).getBytes() : new byte[0]);
        if (status == 0) {
            purchases.put(hex(reply.get(9)), false);
        }
        return reply;
    }

    /**
     * Keys (read then write, 24 bytes each) of the card whose UID the app sends, from the card keys
     * file: one card a line, "UID read-keys write-keys" in hex.
     */
    private static byte[] cardKeys(String uid) throws IOException {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("recargacerta.server.cardkeys", "stubs/card-keys.txt")))) {
            String[] entry = line.trim().split("\\s+");
            if (entry[0].equalsIgnoreCase(uid)) {
                return unnamed.ByteUtils.hexToBytes(entry[1] + entry[2]);
            }
        }
        return null;
    }

    /** A card write as the app applies it: block, then the MIFARE value block of value (value, its inverse, value, address). */
    private static byte[] valueBlockWrite(int block, int value) {
        byte[] write = new byte[17];
        write[0] = (byte) block;
        for (int i = 0; i < 4; i++) {
            write[1 + i] = write[9 + i] = (byte) (value >> 8 * i);
            write[5 + i] = (byte) ~write[1 + i];
        }
        write[13] = write[15] = (byte) block;
        write[14] = write[16] = (byte) ~block;
        return write;
    }

    /** POSTs json to the app's backend at path and returns its answer. */
    private static String backend(String path, String json) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(unnamed.AppConfig.backendUrl + path).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = post.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<byte[]> reply(byte[] id, byte[] echo, int status) {
        List<byte[]> reply = new ArrayList<>();
        reply.add(id);
        reply.add(echo);
        reply.add(new byte[] {(byte) status});
        return reply;
    }

    private static byte[] frame(int code, List<byte[]> fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0);
        out.write(code >> 8);
        out.write(code);
        for (byte[] field : fields) {
            out.write('B');
            out.write(field.length >> 8);
            out.write(field.length);
            out.write(field, 0, field.length);
        }
        byte[] frame = out.toByteArray();
        frame[0] = (byte) ((frame.length - 2) >> 8);
        frame[1] = (byte) (frame.length - 2);
        return frame;
    }

    private static String text(byte[] bytes) {
        return new String(bytes).trim().toLowerCase(Locale.ROOT);
    }

    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
