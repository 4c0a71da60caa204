/*
 * Holds the name and drawable resource id of one list entry.
 */
package unnamed;

/** An MS Office edition in MSOfficeActivity's list: its name and icon. */
public final class OfficeProductItem {
    public final String nome;
    public final int imagemResId;

    public OfficeProductItem(String nome, int imagemResId) {
        this.nome = nome;
        this.imagemResId = imagemResId;
    }
}
