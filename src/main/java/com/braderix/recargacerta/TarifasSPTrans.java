/*
 * An ObjectBox entity holding fare limits and quota values as ints, each with a method that sets
 * it to a fixed default. The id is the entity's @Id, assigned by ObjectBox on put while it is
 * zero. Daily bus and rail quotas share 1680, and monthly bus and rail quotas share 21380. The
 * monthly integration quota equals the maximum value, 33800. No reset method touches id, so
 * resetting leaves the stored identity unchanged.
 */
package com.braderix.recargacerta;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class TarifasSPTrans {

    @Id
    long id;
    int valorMinimoVC;
    int valorMaximoVC;
    int valorCotaOnibusDiario;
    int valorCotaOnibusMensal;
    int valorCotaTrilhoDiario;
    int valorCotaTrilhoMensal;
    int valorCotaIntegracaoDiario;
    int valorCotaIntegracaoMensal;

    public final void resetValorMinimoVC(){
        valorMinimoVC = 100;
    }

    public final void resetValorMaximoVC(){
        valorMaximoVC = 33800;
    }

    public final void resetCotaOnibusDiario(){
        valorCotaOnibusDiario = 1680;
    }

    public final void resetCotaOnibusMensal(){
        valorCotaOnibusMensal = 21380;
    }

    public final void resetCotaTrilhoDiario(){
        valorCotaTrilhoDiario = 1680;
    }

    public final void resetCotaTrilhoMensal(){
        valorCotaTrilhoMensal = 21380;
    }

    public final void resetCotaIntegracaoDiario(){
        valorCotaIntegracaoDiario = 2252;
    }

    public final void resetCotaIntegracaoMensal(){
        valorCotaIntegracaoMensal = 33800;
    }






}
