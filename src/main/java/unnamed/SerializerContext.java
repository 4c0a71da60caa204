package unnamed;

/** Context a serializer writes in. */
public class SerializerContext {
}
