/*
 * ObjectBox entity for a stored recharge; status holds STATUS_CARGA_GRAVAR (1),
 * STATUS_CARGA_GRAVADA (0) or STATUS_ERRO_GRAVACAO (2).
 */
package com.braderix.recargacerta;

import io.objectbox.annotation.Entity;

@Entity
public class Recarga {
    /**
     * Package-private so RecargaCursor reads the fields directly.
     */
    long id;
    String cmdGravacao;
    int numeroLogicoCartao;
    byte[] nsuRede;
    int status;

    public static final int STATUS_CARGA_GRAVAR = 1;
    public static final int STATUS_CARGA_GRAVADA = 0;
    public static final int STATUS_ERRO_GRAVACAO = 2;
}
