/*
 * A single-method interface, so a lambda can stand in for it.
 */
package unnamed;

/** Called with a response, as ResponseCallback is. */
public interface ResponseListener {
    void onResponse(ApiResponse response);
}
