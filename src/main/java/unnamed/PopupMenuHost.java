/*
 * Holds one public, mutable activity field and nothing else.
 */
package unnamed;

import android.app.Activity;

/** The screen PopupMenuClickListener starts its activities from. */
public class PopupMenuHost {
    public Activity activity;
}
