package unnamed;

/** What TypeSerializerFactory creates. */
public interface TypedSerializer {
}
