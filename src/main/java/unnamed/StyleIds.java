/*
 * One static, non-final copy of an R.style id, set when the class initializes.
 */
package unnamed;

import com.braderix.recargacerta.R;

/**
 * Style resources: R.style under the names the code uses.
 */
public abstract class StyleIds {
  public static int fontForNotificationLandingPage = R.style.fontForNotificationLandingPage;
}
