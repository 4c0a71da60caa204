/*
 * Has the same shape as ProductItem: a name and an icon id, set once in the constructor and never
 * changed.
 */
package unnamed;

/** A product in ProdutosActivity's list: its name and icon. */
public final class ProdutoItem {
    public final String nome;
    public final int imagemResId;

    public ProdutoItem(String nome, int imagemResId) {
        this.nome = nome;
        this.imagemResId = imagemResId;
    }
}
