/*
 * Holds an operator's name and the drawable resource id shown beside it.
 */
package unnamed;

/** An operator in OperadorasActivity's list: its name and icon. */
public final class OperadoraItem {
    public final String nome;
    public final int imagemResId;

    public OperadoraItem(String nome, int imagemResId) {
        this.nome = nome;
        this.imagemResId = imagemResId;
    }
}
