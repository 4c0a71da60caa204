/*
 * Static bridges between the compat payload types and the platform View receive-content API,
 * unwrapping payloads to ContentInfo and wrapping results back.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ReceiveContentCompat {
    public static String[] getReceiveContentMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    public static ContentPayload performReceiveContent(View view, ContentPayload payload) {
        // A payload whose unwrap yields null fails here with a NullPointerException.
        ContentInfo contentInfo = (ContentInfo) Objects.requireNonNull(payload.compat.unwrap());
        ContentInfo result = view.performReceiveContent(contentInfo);
        // The platform returns null once the view consumed all content.
        if (result == null) {
            return null;
        }
        // Same instance means nothing was consumed, so the caller's payload is reused without
        // rewrapping.
        if (result == contentInfo) {
            return payload;
        }
        return new ContentPayload(new CompatHolder(result));
    }

    public static void setReceiveContentListener(View view, String[] mimeTypes, ContentReceiver callback) {
        if (callback != null) {
            // Null clears the listener instead of installing an adapter.
            view.setOnReceiveContentListener(mimeTypes, new ContentReceiverAdapter(callback));
        } else {
            view.setOnReceiveContentListener(mimeTypes, null);
        }
    }
}
