/*
 * One static field, initialised from R.color when the class first loads.
 */
package unnamed;

import com.braderix.recargacerta.R;

/**
 * Colour resources: R.color under the names the code uses.
 */
public abstract class ColorIds {
  public static int colorTranslucentAccent = R.color.colorTranslucentAccent;
}
