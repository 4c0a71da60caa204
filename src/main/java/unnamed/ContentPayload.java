/*
 * Holds a received content's CompatHolder, fixed at construction.
 */
package unnamed;

/** Content received by a view, held through its CompatHolder. */
public final class ContentPayload {
    public final CompatHolder compat;

    public ContentPayload(CompatHolder compat) {
        this.compat = compat;
    }
}
