/*
 * Holds one view, set at construction and never replaced.
 */
package unnamed;

import android.view.View;

/** Base of ImageViewTarget: the view an image is loaded into. */
public class ViewTarget {
    public final View view;

    public ViewTarget(View view) {
        this.view = view;
    }
}
