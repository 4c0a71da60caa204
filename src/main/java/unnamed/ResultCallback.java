/*
 * An immutable tag and target; which type target has depends on kind, and nothing here checks it.
 */
package unnamed;

/** The callback an activity registers for results, by kind: 1 is NFC_activity's. */
public final class ResultCallback {
    public final int kind;
    public final Object target;

    public ResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
