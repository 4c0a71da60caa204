/*
 * Static accessor that returns the drawable a CompoundButton uses for its button.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

/**
 * Accessors for CompoundButton.
 */
public abstract class CompoundButtonUtil {

  public static Drawable drawableOf(CompoundButton compoundButton) {
    return compoundButton.getButtonDrawable();
  }
}
