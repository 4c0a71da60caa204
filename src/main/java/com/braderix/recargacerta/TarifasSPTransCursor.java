/*
 * Maps TarifasSPTrans onto ObjectBox's native store. put splits the eight fare values over two
 * collect calls on the same native cursor, and the Factory lets the store create cursors and read
 * ids.
 */
package com.braderix.recargacerta;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import unnamed.TarifasSPTransEntityInfo;

/** Writes one TarifasSPTrans in two native calls of four values each; the ids are the model's. */
public final class TarifasSPTransCursor extends Cursor<TarifasSPTrans> {
    public TarifasSPTransCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TarifasSPTransEntityInfo.INSTANCE, boxStore);
    }

    @Override
    public final long put(TarifasSPTrans entity) {
        // PUT_FLAG_FIRST marks the first of the calls for one object; its return value is
        // discarded, and only the second call, with the real id and PUT_FLAG_COMPLETE, gives the
        // id.
        collect004000(cursor, 0, PUT_FLAG_FIRST,
                2, entity.valorMinimoVC, 3, entity.valorMaximoVC,
                4, entity.valorCotaOnibusMensal, 5, entity.valorCotaOnibusDiario);
        // The id the store returns is written back into the entity. A new entity put with id 0
        // therefore keeps its assigned id, and later puts of it update the same record.
        return entity.id = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                6, entity.valorCotaTrilhoMensal, 7, entity.valorCotaTrilhoDiario,
                8, entity.valorCotaIntegracaoMensal, 9, entity.valorCotaIntegracaoDiario);
    }

    @Override
    protected long getId(TarifasSPTrans entity) {
        return entity.id;
    }

    /** Makes this cursor for the store and reads an entity's id. */
    public static final class Factory implements CursorFactory<TarifasSPTrans>, IdGetter<TarifasSPTrans> {
        @Override
        public Cursor<TarifasSPTrans> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TarifasSPTransCursor(tx, cursor, boxStore);
        }

        @Override
        public long getId(TarifasSPTrans entity) {
            return entity.id;
        }
    }
}
