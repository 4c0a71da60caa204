/*
 * Receives content as a platform listener but consumes none of it.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.OnReceiveContentListener;
import android.view.View;

/** Hands a view's received content to a ContentReceiver; it takes none itself. */
public final class ContentReceiverAdapter implements OnReceiveContentListener {
    public final ContentReceiver receiver;

    public ContentReceiverAdapter(ContentReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public ContentInfo onReceiveContent(View view, ContentInfo payload) {
        // Returning the payload unchanged reports all of it as unconsumed, so the platform applies
        // its default handling to the whole content.
        return payload;
    }
}
