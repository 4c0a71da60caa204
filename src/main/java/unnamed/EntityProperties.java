/*
 * Describes the recharge entity to ObjectBox: entity id 3, five properties in ordinal order and
 * the cursor factory; each property id is its ordinal plus one.
 */
package unnamed;

import com.braderix.recargacerta.Recarga;
import com.braderix.recargacerta.RecargaCursor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** ObjectBox entity info of Recarga (entity 3); the property ids are the model's. */
public final class EntityProperties implements EntityInfo<Recarga> {
    public static final EntityProperties INSTANCE = new EntityProperties();
    /**
     * Serves as both IdGetter and CursorFactory, so RecargaCursor.Factory must implement both
     * interfaces.
     */
    static final RecargaCursor.Factory FACTORY = new RecargaCursor.Factory();

    public static final Property<Recarga> id = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Recarga> cmdGravacao = new Property<>(INSTANCE, 1, 2, String.class, "cmdGravacao");
    public static final Property<Recarga> numeroLogicoCartao = new Property<>(INSTANCE, 2, 3, int.class, "numeroLogicoCartao");
    public static final Property<Recarga> nsuRede = new Property<>(INSTANCE, 3, 4, byte[].class, "nsuRede");
    public static final Property<Recarga> status = new Property<>(INSTANCE, 4, 5, int.class, "status");

    @Override
    public String getEntityName() {
        return "Recarga";
    }

    @Override
    public String getDbName() {
        return "Recarga";
    }

    @Override
    public Class<Recarga> getEntityClass() {
        return Recarga.class;
    }

    @Override
    public int getEntityId() {
        // Must match the entity id in the model; 1 and 2 belong to the other entities.
        return 3;
    }

    @Override
    public Property<Recarga>[] getAllProperties() {
        // Order must match the ordinals 0 to 4; a new array is built on each call.
        return new Property[]{id, cmdGravacao, numeroLogicoCartao, nsuRede, status};
    }

    @Override
    public Property<Recarga> getIdProperty() {
        return id;
    }

    @Override
    public IdGetter<Recarga> getIdGetter() {
        return FACTORY;
    }

    @Override
    public CursorFactory<Recarga> getCursorFactory() {
        return FACTORY;
    }
}
