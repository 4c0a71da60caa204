/*
 * Static fields shared across the process. The defaults are read from system properties once, when
 * the class loads, so later property changes have no effect, but any code may overwrite the fields
 * directly.
 */
package unnamed;

/**
 * Where the app's servers are (settings that point at this machine unless the system properties
 * say otherwise) and the recharge server's session state, which the sign-on reply fills in and
 * every later request sends.
 */
public final class AppConfig {
    /** The recharge server's host and port. */
    public static String host = System.getProperty("recargacerta.server.host", "127.0.0.1");
    /**
     * Integer.getInteger falls back to 7070 when the property is missing or is not a decimal
     * number.
     */
    public static int port = Integer.getInteger("recargacerta.server.port", 7070);
    /** Base URL of the app's HTTP backend. */
    public static String backendUrl = System.getProperty("recargacerta.backend.url", "http://127.0.0.1:8080/");

    /** This client's id at the recharge server: the first field of every request. */
    public static byte[] clientId = "RC000001".getBytes();
    /** The 32-byte session key the sign-on reply gives; sent after the client id. */
    public static byte[] sessionKey = new byte[32];
    /**
     * Defaults to false, as do loggedIn and requestInProgress, until some code sets it.
     */
    public static boolean signedOn;
    /** Set by the cards screen's own sign-on, whose reply also gives the limits and the PIX fee. */
    public static boolean loggedIn;
    /** The client id as the last sign-on reply returned it. */
    public static byte[] signonData;
    /** NSU of the last product purchase. */
    public static byte[] nsu = new byte[16];
    public static boolean requestInProgress;
    /** Closing field of a product purchase request. */
    public static byte[] trailer = "FIM".getBytes();
}
