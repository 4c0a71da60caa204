/*
 * An immutable pair of a display name and a drawable id, both fixed at construction.
 */
package unnamed;

/** A game in JogosActivity's list: its name and icon. */
public final class ProductItem {
    public final String nome;
    public final int imagemResId;

    public ProductItem(String nome, int imagemResId) {
        this.nome = nome;
        this.imagemResId = imagemResId;
    }
}
