/*
 * Describes the transport-card entity to ObjectBox: its names, entity id, properties in ordinal
 * order and the cursor factory that reads and writes it. The static properties also serve to build
 * queries on this entity.
 */
package unnamed;

import com.braderix.recargacerta.CartaoTransporte;
import com.braderix.recargacerta.CartaoTransporteCursor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** ObjectBox entity info of CartaoTransporte (entity 1); the property ids are the model's. */
public final class CartaoTransporteEntityInfo implements EntityInfo<CartaoTransporte> {
    public static final CartaoTransporteEntityInfo INSTANCE = new CartaoTransporteEntityInfo();
    /**
     * One factory object answers both getIdGetter and getCursorFactory, so
     * CartaoTransporteCursor.Factory must implement both interfaces.
     */
    static final CartaoTransporteCursor.Factory FACTORY = new CartaoTransporteCursor.Factory();

    /**
     * Arguments are the owning info, ordinal, property id, type and name; only id is flagged as
     * the id property and given a database name. Each ordinal is one less than its id.
     */
    public static final Property<CartaoTransporte> id = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<CartaoTransporte> operadora = new Property<>(INSTANCE, 1, 2, String.class, "operadora");
    public static final Property<CartaoTransporte> numeroLogico = new Property<>(INSTANCE, 2, 3, String.class, "numeroLogico");
    public static final Property<CartaoTransporte> apelido = new Property<>(INSTANCE, 3, 4, String.class, "apelido");
    public static final Property<CartaoTransporte> imageResID = new Property<>(INSTANCE, 4, 5, int.class, "imageResID");
    public static final Property<CartaoTransporte> flgEstudante = new Property<>(INSTANCE, 5, 6, boolean.class, "flgEstudante");

    @Override
    public String getEntityName() {
        return "CartaoTransporte";
    }

    @Override
    public String getDbName() {
        return "CartaoTransporte";
    }

    @Override
    public Class<CartaoTransporte> getEntityClass() {
        return CartaoTransporte.class;
    }

    @Override
    public int getEntityId() {
        return 1;
    }

    @Override
    public Property<CartaoTransporte>[] getAllProperties() {
        // The array must follow the ordinals 0 to 5 given above, so a new property goes at the end
        // with the next ordinal and id.
        return new Property[]{id, operadora, numeroLogico, apelido, imageResID, flgEstudante};
    }

    @Override
    public Property<CartaoTransporte> getIdProperty() {
        return id;
    }

    @Override
    public IdGetter<CartaoTransporte> getIdGetter() {
        return FACTORY;
    }

    @Override
    public CursorFactory<CartaoTransporte> getCursorFactory() {
        return FACTORY;
    }
}
