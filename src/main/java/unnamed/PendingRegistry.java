/*
 * Static, raw-typed list and set plus a flag shared across the program; initialized starts false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class PendingRegistry {

  public static final ArrayList pendingList = new ArrayList();
  public static final HashSet seenSet = new HashSet();

  public static boolean initialized;
}
