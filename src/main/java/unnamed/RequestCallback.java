/*
 * An abstract pair of outcomes, plus a public error field that subclasses can fill.
 */
package unnamed;

/** A callback ResponseCallback hands a response or its error to. */
public abstract class RequestCallback {
    public Object error;

    public abstract void onError(Object error);

    public abstract void onSuccess(ApiResponse response);
}
