/*
 * Keeps one ContentInfo, set at construction; unwrap hands back that same object.
 */
package unnamed;

import android.view.ContentInfo;

/** Wraps the platform's ContentInfo. */
public final class CompatHolder {
    public final ContentInfo info;

    public CompatHolder(ContentInfo info) {
        this.info = info;
    }

    public ContentInfo unwrap() {
        return info;
    }
}
