/*
 * Callers fill the public fields and entityInfos, then call build; every registered entity info is
 * passed to ObjectBox's builder in list order.
 */
package unnamed;

import io.objectbox.BoxStore;
import io.objectbox.EntityInfo;

import java.io.File;
import java.util.ArrayList;

/** What RecargaCertaApp gathers to open the store, handed on to ObjectBox's own BoxStoreBuilder. */
public class BoxStoreBuilder {
    private final byte[] model;
    public final ArrayList<EntityInfo<?>> entityInfos = new ArrayList<>();
    public Object context;
    public File directory;
    public File baseDirectory;

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    /** Opens the store in directory with the model and the registered entity infos. */
    public BoxStore build() {
        io.objectbox.BoxStoreBuilder builder = new io.objectbox.BoxStoreBuilder(model);
        for (EntityInfo<?> info : entityInfos) {
            builder.entity(info);
        }
        // context is held as an Object, so it must be something androidContext accepts, and
        // directory decides where the store's files are opened.
        return builder.androidContext(context).directory(directory).build();
    }
}
