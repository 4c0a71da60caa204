/*
 * Writes Compra entities into an ObjectBox store. put sends every field through three native
 * collect calls, one per group of strings, longs, ints and numbers. The call of the group holds
 * the entity id, and its result is the id the store used. The Factory lets the store create this
 * cursor and read an entity's id without one.
 */
package com.braderix.recargacerta;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

import unnamed.CompraEntity;

public final class CompraCursor extends Cursor<Compra>
{
    /**
     * Property ids of the Compra model, each paired with its value in the collect calls; a
     * property passed with id 0 is not written.
     */
    public final static int tipoCompraId = 2;
    public final static int dataHoraId = 3;
    public final static int codigoBCId = 4;
    public final static int numeroLogicoId = 5;
    public final static int numeroCelularId = 6;
    public final static int imageResIdId = 7;
    public final static int statusId = 8;
    public final static int valorId = 9;
    public final static int nsuPixId = 10;
    public final static int nsuCompraId = 11;
    public final static int nsuSPTransId = 12;
    public final static int codigoErroSPTransId = 13;
    public final static int codigoErroConfirmacaoSPTransId = 14;
    public final static int pixCopiaEColaId = 15;
    public final static int strErroSPTransId = 16;
    public final static int produtoId = 17;

    /** The native cursor handle that put writes through. */
    private final long c = cursor;

    public CompraCursor(Transaction tx, long cursor, BoxStore boxStore)
    {
        super(tx, cursor, CompraEntity.entityInfo, boxStore);
    }

    // Grava a compra em quatro chamadas nativas e devolve o id gerado
    @Override
    public final long put(Compra entity)
    {
        String numeroLogico = entity.getNumeroLogico();
        // A null string is sent with property id 0, so the store skips it instead of writing null;
        // the same rule covers every nullable value in put.
        int __id5 = numeroLogico != null ? numeroLogicoId: 0;
        String numeroCelular = entity.getNumeroCelular();
        int __id6 = numeroCelular != null ? numeroCelularId: 0;
        String nsupix = entity.getNsuPix();
        int __id10 = nsupix != null ? nsuPixId: 0;
        String nsuCompra = entity.getNsuCompra();
        int __id11 = nsuCompra != null ? nsuCompraId: 0;

        // Flag 1 marks the first call of a put and flag 2 the last; the middle calls pass 0. The
        // calls must stay in this order.
        collect400000(this.c, 0, 1,
                __id5, numeroLogico, __id6, numeroCelular, __id10, nsupix, __id11, nsuCompra);
        // Strings go before the scalars of the next call.
        String produto = entity.getProduto();
        collect400000(this.c, 0, 0, produto != null ? produtoId : 0, produto, 0, null, 0, null, 0, null);

        String nsuSPTrans = entity.getNsuSPTrans();
        int __id12 = nsuSPTrans != null ? nsuSPTransId: 0;
        String pixCopiaECola = entity.getPixCopiaECola();
        int __id15 = pixCopiaECola != null ? pixCopiaEColaId: 0;
        String strErroSPTrans = entity.getStrErroSPTrans();
        int __id16 = strErroSPTrans != null ? strErroSPTransId: 0;
        Date dataHora = entity.dataHora;
        int __id3 = dataHora != null ? dataHoraId: 0;

        // The argument slots here are three strings, one unused slot, three longs (date in
        // milliseconds, tipoCompra, codigoBC), three ints (imageResID, status, valor), then unused
        // float and double slots. Moving a value to another slot changes what is stored for it.
        collect313311(this.c, 0, 0,
                __id12, nsuSPTrans, __id15, pixCopiaECola, __id16, strErroSPTrans, 0, null,
                __id3, __id3 != 0 ? dataHora.getTime() : 0, tipoCompraId, entity.tipoCompra, codigoBCId, entity.getCodigoBC(),
                imageResIdId, entity.getImageResID(), statusId, entity.getStatus(), valorId, entity.getValor(), 0, 0.0f, 0, 0.0);

        long id = entity.id;
        // Passing entity.id here gives the put its target: 0 makes the store assign a new id, and
        // a stored id overwrites that record.
        long insertedId = collect004000(this.c, id, 2,
                codigoErroSPTransId, entity.getCodigoErroSPTrans(),
                codigoErroConfirmacaoSPTransId, entity.getCodigoErroConfirmacaoSPTrans(),
                0, 0, 0, 0);

        // Writing the id back lets a later put of the same object update rather than insert.
        entity.id = insertedId;
        return insertedId;
    }

    @Override
    protected long getId(Compra entity) {
        return entity.id;
    }

    /** Makes this cursor for the store and reads an entity's id. */
    public static final class Factory implements CursorFactory<Compra>, IdGetter<Compra> {
        /**
         * createCursor and getId are what ObjectBox calls for Compra; getId reads the same id
         * field as the cursor's own getId.
         */
        @Override
        public Cursor<Compra> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CompraCursor(tx, cursor, boxStore);
        }

        @Override
        public long getId(Compra entity) {
            return entity.id;
        }
    }
}
