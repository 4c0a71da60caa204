/*
 * ObjectBox cursor for CartaoTransporte. put gathers each property with its numeric id, passes
 * them all to one collect call and writes the returned id back into the entity. The nested Factory
 * lets the store create this cursor and read an entity's id.
 */
package com.braderix.recargacerta;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import unnamed.CartaoTransporteEntityInfo;

public final class CartaoTransporteCursor extends Cursor<CartaoTransporte> {
    // Property ids
    public static final int operadoraId = 2;
    public static final int numeroLogicoId = 3;
    public static final int apelidoId = 4;
    public static final int imageResIdId = 5;
    public static final int flgEstudanteId = 6;

    public CartaoTransporteCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CartaoTransporteEntityInfo.INSTANCE, boxStore);
    }

    @Override
    public final long put(CartaoTransporte entity) {
        String operadora = entity.operadora;
        // A null string is passed with property id 0, which leaves that slot unused, so a null
        // field is not written.
        int propertyOperadora = operadora != null ? operadoraId : 0;
        String numeroLogico = entity.numeroLogico;
        int propertyNumeroLogico = numeroLogico != null ? numeroLogicoId : 0;
        String apelido = entity.apelido;
        int propertyApelido = apelido != null ? apelidoId : 0;
        int imageResID = entity.getImageResID();
        boolean flgEstudante = entity.getFlgEstudante();

        // Unused slots get id 0 and empty values, and the flag goes in as 1L or 0L. An entity id
        // of 0 makes the store assign a new id; any other id overwrites the stored object with
        // that id.
        long id = Cursor.collect313311(
                this.cursor, entity.id, 3,
                propertyOperadora, operadora, propertyNumeroLogico, numeroLogico,
                propertyApelido, apelido, 0, null,
                imageResIdId, imageResID, flgEstudanteId,
                flgEstudante ? 1L : 0L, 0, 0L,
                0, 0, 0, 0,
                0, 0, 0, 0.0F, 0, 0.0);
        // With the id written back, the next put of the same object updates it instead of
        // inserting a copy.
        entity.id = id;

        return id;
    }

    @Override
    protected long getId(CartaoTransporte entity) {
        return entity.id;
    }

    /** Makes this cursor for the store and reads an entity's id. */
    public static final class Factory implements CursorFactory<CartaoTransporte>, IdGetter<CartaoTransporte> {
        @Override
        public Cursor<CartaoTransporte> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CartaoTransporteCursor(tx, cursor, boxStore);
        }

        @Override
        public long getId(CartaoTransporte entity) {
            return entity.id;
        }
    }
}
