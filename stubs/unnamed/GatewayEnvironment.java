// Stand-in for the card gateway client's environments: each one is the URL of the gateway
// replacement (stubs.GatewayServer), a setting (system property recargacerta.gateway.url).
package unnamed;

public enum GatewayEnvironment {
    SANDBOX(System.getProperty("recargacerta.gateway.url", "http://127.0.0.1:8090/"));

    public String url;

    GatewayEnvironment(String url) {
        this.url = url;
    }
}
