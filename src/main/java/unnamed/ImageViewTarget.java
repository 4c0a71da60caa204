/*
 * Wraps an ImageView as a ViewTarget tagged with a fixed slot number.
 */
package unnamed;

import android.widget.ImageView;

public final class ImageViewTarget extends ViewTarget {
    public final int slot;

    public ImageViewTarget(ImageView view, int slot) {
        super(view);
        this.slot = slot;
    }
}
