/*
 * An immutable row value whose four fields are set once by the constructor; RegistrationTask
 * matches rows by comparing numero with the number as typed.
 */
package unnamed;

/** One row of the phones list: number, operator, nickname and the operator's icon (0 = none). */
public final class PhoneEntry {
    public final String numero;
    public final String operadora;
    public final String descricao;
    public final int imagemResId;

    public PhoneEntry(String numero, String operadora, String descricao, int imagemResId) {
        this.numero = numero;
        this.operadora = operadora;
        this.descricao = descricao;
        this.imagemResId = imagemResId;
    }
}
