/*
 * Describes the purchase entity to ObjectBox: names, entity id 2, seventeen properties in ordinal
 * order and the cursor factory. The static fields also name the properties for queries; each
 * property's id is its ordinal plus one.
 */
package unnamed;

import com.braderix.recargacerta.Compra;
import com.braderix.recargacerta.CompraCursor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** ObjectBox entity info of Compra (entity 2); the property ids are the model's. */
public final class CompraEntity implements EntityInfo<Compra> {
    public static final CompraEntity entityInfo = new CompraEntity();
    /**
     * The same factory instance answers both getIdGetter and getCursorFactory, which needs
     * CompraCursor.Factory to implement IdGetter as well.
     */
    static final CompraCursor.Factory FACTORY = new CompraCursor.Factory();

    /**
     * Only id passes the is-id flag and a database name; the other properties use the
     * five-argument constructor.
     */
    public static final Property<Compra> id = new Property<>(entityInfo, 0, 1, long.class, "id", true, "id");
    public static final Property<Compra> tipoCompra = new Property<>(entityInfo, 1, 2, int.class, "tipoCompra");
    public static final Property<Compra> dataHora = new Property<>(entityInfo, 2, 3, java.util.Date.class, "dataHora");
    public static final Property<Compra> codigoBC = new Property<>(entityInfo, 3, 4, int.class, "codigoBC");
    public static final Property<Compra> numeroLogico = new Property<>(entityInfo, 4, 5, String.class, "numeroLogico");
    public static final Property<Compra> numeroCelular = new Property<>(entityInfo, 5, 6, String.class, "numeroCelular");
    public static final Property<Compra> imageResID = new Property<>(entityInfo, 6, 7, int.class, "imageResID");
    public static final Property<Compra> status = new Property<>(entityInfo, 7, 8, int.class, "status");
    public static final Property<Compra> valor = new Property<>(entityInfo, 8, 9, int.class, "valor");
    public static final Property<Compra> nsuPix = new Property<>(entityInfo, 9, 10, String.class, "nsuPix");
    public static final Property<Compra> nsuCompra = new Property<>(entityInfo, 10, 11, String.class, "nsuCompra");
    public static final Property<Compra> nsuSPTrans = new Property<>(entityInfo, 11, 12, String.class, "nsuSPTrans");
    public static final Property<Compra> codigoErroSPTrans = new Property<>(entityInfo, 12, 13, int.class, "codigoErroSPTrans");
    public static final Property<Compra> codigoErroConfirmacaoSPTrans = new Property<>(entityInfo, 13, 14, int.class, "codigoErroConfirmacaoSPTrans");
    public static final Property<Compra> pixCopiaECola = new Property<>(entityInfo, 14, 15, String.class, "pixCopiaECola");
    public static final Property<Compra> strErroSPTrans = new Property<>(entityInfo, 15, 16, String.class, "strErroSPTrans");
    /**
     * produto has the last ordinal, 16, and id 17; a new property would take ordinal 17 and id 18
     * and go at the end of getAllProperties.
     */
    public static final Property<Compra> produto = new Property<>(entityInfo, 16, 17, String.class, "produto");

    @Override
    public String getEntityName() {
        return "Compra";
    }

    @Override
    public String getDbName() {
        return "Compra";
    }

    @Override
    public Class<Compra> getEntityClass() {
        return Compra.class;
    }

    @Override
    public int getEntityId() {
        // Entity ids are 1 for the transport card, 2 here and 3 for the recharge, so each info
        // must return its own.
        return 2;
    }

    @Override
    public Property<Compra>[] getAllProperties() {
        // Properties are listed in ordinal order, so index n of this array is the property
        // declared with ordinal n; moving one shifts every later index.
        return new Property[]{id, tipoCompra, dataHora, codigoBC, numeroLogico, numeroCelular, imageResID, status, valor, nsuPix, nsuCompra, nsuSPTrans, codigoErroSPTrans, codigoErroConfirmacaoSPTrans, pixCopiaECola, strErroSPTrans, produto};
    }

    @Override
    public Property<Compra> getIdProperty() {
        return id;
    }

    @Override
    public IdGetter<Compra> getIdGetter() {
        return FACTORY;
    }

    @Override
    public CursorFactory<Compra> getCursorFactory() {
        return FACTORY;
    }
}
