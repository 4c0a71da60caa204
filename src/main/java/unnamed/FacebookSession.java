/*
 * Holds a single static map of keyed items, shared by every caller; remove drops a key and ignores
 * keys that are absent.
 */
package unnamed;

import java.util.HashMap;

/** The keyed items that ResponseCallback removes once the server confirms. */
public abstract class FacebookSession {
    public static final HashMap<String, Object> items = new HashMap<>();

    public static void remove(String key) {
        items.remove(key);
    }
}
