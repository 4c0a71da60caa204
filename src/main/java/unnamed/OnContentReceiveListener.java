/*
 * Receives content and returns whatever part of it the listener did not consume.
 */
package unnamed;

/** Receives pasted or dropped content, as IdentityContentReceiver does. */
public interface OnContentReceiveListener {
    ContentPayload onReceiveContent(ContentPayload payload);
}
