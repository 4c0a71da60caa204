// Stand-in for the card gateway client's exception for a request the gateway refused.
package unnamed;

public final class GatewayException extends Exception {
    public final GatewayError response;

    public GatewayException(GatewayError response) {
        super("Gateway error " + response.status);
        this.response = response;
    }
}
