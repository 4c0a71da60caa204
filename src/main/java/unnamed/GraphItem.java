/*
 * Carries a single key that FacebookSession.remove can use to drop the item.
 */
package unnamed;

/** An item keyed for FacebookSession.remove. */
public class GraphItem {
    public String key;
}
