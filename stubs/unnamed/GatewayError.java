// Stand-in for the card gateway client's error: the HTTP status the gateway refused the request with.
package unnamed;

public final class GatewayError {
    public Integer status;
    public String body;

    public GatewayError(Integer status, String body) {
        this.status = status;
        this.body = body;
    }
}
