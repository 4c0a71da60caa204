/*
 * Describes the TarifasSPTrans entity to the ObjectBox runtime: its name, entity id 4, its nine
 * properties and how cursors are made. The one INSTANCE is passed to every Property constant, so
 * the properties and getAllProperties all point back at this same object. FACTORY answers both
 * getIdGetter and getCursorFactory. Static fields initialise in source order, so INSTANCE must
 * stay declared above the Property fields, or they would receive null.
 */
package unnamed;

import com.braderix.recargacerta.TarifasSPTrans;
import com.braderix.recargacerta.TarifasSPTransCursor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** ObjectBox entity info of TarifasSPTrans (entity 4); the property ids are the model's. */
public final class TarifasSPTransEntityInfo implements EntityInfo<TarifasSPTrans> {
    /**
     * Declared first because every Property below passes it to its constructor during static
     * initialisation.
     */
    public static final TarifasSPTransEntityInfo INSTANCE = new TarifasSPTransEntityInfo();
    /**
     * Returned both as the id getter and as the cursor factory, so TarifasSPTransCursor.Factory
     * implements both interfaces.
     */
    static final TarifasSPTransCursor.Factory FACTORY = new TarifasSPTransCursor.Factory();

    /**
     * Ordinal 0 and property id 1; the true flag marks it as the entity's only id property, which
     * getIdProperty returns.
     */
    public static final Property<TarifasSPTrans> id = new Property<>(INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Each property's ordinal is its position in getAllProperties, and its id is always one above
     * it here, for example ordinal 1 with id 2.
     */
    public static final Property<TarifasSPTrans> valorMinimoVC = new Property<>(INSTANCE, 1, 2, int.class, "valorMinimoVC");
    public static final Property<TarifasSPTrans> valorMaximoVC = new Property<>(INSTANCE, 2, 3, int.class, "valorMaximoVC");
    public static final Property<TarifasSPTrans> valorCotaOnibusMensal = new Property<>(INSTANCE, 3, 4, int.class, "valorCotaOnibusMensal");
    public static final Property<TarifasSPTrans> valorCotaOnibusDiario = new Property<>(INSTANCE, 4, 5, int.class, "valorCotaOnibusDiario");
    public static final Property<TarifasSPTrans> valorCotaTrilhoMensal = new Property<>(INSTANCE, 5, 6, int.class, "valorCotaTrilhoMensal");
    public static final Property<TarifasSPTrans> valorCotaTrilhoDiario = new Property<>(INSTANCE, 6, 7, int.class, "valorCotaTrilhoDiario");
    public static final Property<TarifasSPTrans> valorCotaIntegracaoMensal = new Property<>(INSTANCE, 7, 8, int.class, "valorCotaIntegracaoMensal");
    public static final Property<TarifasSPTrans> valorCotaIntegracaoDiario = new Property<>(INSTANCE, 8, 9, int.class, "valorCotaIntegracaoDiario");

    @Override
    public String getEntityName() {
        return "TarifasSPTrans";
    }

    @Override
    public String getDbName() {
        return "TarifasSPTrans";
    }

    @Override
    public Class<TarifasSPTrans> getEntityClass() {
        return TarifasSPTrans.class;
    }

    @Override
    public int getEntityId() {
        // Must equal the entity id in the ObjectBox model, or the runtime would not match this
        // info to the stored entity.
        return 4;
    }

    @Override
    public Property<TarifasSPTrans>[] getAllProperties() {
        // Array order follows the ordinals 0 to 8 given to each Property.
        return new Property[]{id, valorMinimoVC, valorMaximoVC, valorCotaOnibusMensal, valorCotaOnibusDiario, valorCotaTrilhoMensal, valorCotaTrilhoDiario, valorCotaIntegracaoMensal, valorCotaIntegracaoDiario};
    }

    @Override
    public Property<TarifasSPTrans> getIdProperty() {
        return id;
    }

    @Override
    public IdGetter<TarifasSPTrans> getIdGetter() {
        return FACTORY;
    }

    @Override
    public CursorFactory<TarifasSPTrans> getCursorFactory() {
        return FACTORY;
    }
}
