/*
 * Holds the request context and the expected response class, both fixed at construction;
 * responseClass is a raw Class.
 */
package unnamed;

/** Base of ObjectResultList: a request in a context, for a response class. */
public class BaseRequest {
    public final RequestContext context;
    public final Class responseClass;

    public BaseRequest(RequestContext context, Class responseClass) {
        this.context = context;
        this.responseClass = responseClass;
    }
}
