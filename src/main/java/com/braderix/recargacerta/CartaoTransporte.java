/*
 * ObjectBox entity for a saved transport card: its generated cursor reads the id and the three
 * package-private strings directly, and reads the image resource id and the student flag through
 * their getters.
 */
package com.braderix.recargacerta;

import io.objectbox.annotation.Entity;

@Entity
public class CartaoTransporte {
    long id;
    String operadora;
    String numeroLogico;
    String apelido;
    private int imageResID;
    private boolean flgEstudante;

    /**
     * ObjectBox needs a no-argument constructor to build the objects it reads from the store.
     */
    public CartaoTransporte() {}

    public final int getImageResID() {
        return (imageResID);
    }

    public final void setImageResID(int imageResID) {
        this.imageResID = imageResID;
    }

    public final boolean getFlgEstudante() {
        return flgEstudante;
    }

    public final void setFlgEstudante(boolean flgEstudante) {
        this.flgEstudante = flgEstudante;
    }

}
