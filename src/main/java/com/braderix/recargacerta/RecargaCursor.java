/*
 * ObjectBox cursor that writes Recarga objects and reads their ids; the nested Factory lets the
 * store build it and fetch ids. put packs the four stored fields with their property ids into one
 * native collect call and writes the returned id back into the entity.
 */
package com.braderix.recargacerta;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import unnamed.EntityProperties;

public final class RecargaCursor extends Cursor<Recarga> {
    public RecargaCursor(Transaction tx, long cursor, BoxStore boxStore)
    {
        super(tx, cursor, EntityProperties.INSTANCE, boxStore);
    }

    @Override
    public final long put(Recarga entity) {
        Recarga recarga = (Recarga) entity;
        String cmdGravacao = recarga.cmdGravacao;
        // A property id of 0 tells collect to skip the paired value, so a null cmdGravacao or
        // nsuRede is not written; the two int fields are always sent with their ids.
        int cmdGravacaoBytes = cmdGravacao != null ? cmdGravacaoId : 0;
        byte[] nsuRede = recarga.nsuRede;
        int nsuRedeBytes = nsuRede != null ? nsuRedeId : 0;

        // The returned id is stored back into recarga.id, so a new entity holds its assigned id
        // after put; the trailing zeros and nulls fill unused slots.
        return recarga.id = Cursor.collect313311(cursor, recarga.id, 3, cmdGravacaoBytes, cmdGravacao, 0, null, 0,
                null, nsuRedeBytes, nsuRede, numeroLogicoCartaoId, recarga.numeroLogicoCartao,
                statusId, recarga.status, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    }

    /**
     * Property ids used by put; they must match the ids the store's model gives these fields.
     */
    public static final int cmdGravacaoId = 2;
    public static final int numeroLogicoCartaoId = 3;
    public static final int nsuRedeId = 4;
    public static final int statusId = 5;

    @Override
    protected long getId(Recarga entity) {
        return entity.id;
    }

    /** Makes this cursor for the store and reads an entity's id. */
    public static final class Factory implements CursorFactory<Recarga>, IdGetter<Recarga> {
        @Override
        public Cursor<Recarga> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RecargaCursor(tx, cursor, boxStore);
        }

        @Override
        public long getId(Recarga entity) {
            return entity.id;
        }
    }
}
