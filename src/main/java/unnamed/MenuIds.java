/*
 * Gives R.menu's popup_menu_action id under the same name.
 */
package unnamed;

import com.braderix.recargacerta.R;

/**
 * Menu resources: R.menu under the names the code uses.
 */
public abstract class MenuIds {
  public static int popup_menu_action = R.menu.popup_menu_action;
}
