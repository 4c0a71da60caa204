package unnamed;

/** A deserializer that TypeKeyMap holds as its values. */
public abstract class ValueDeserializer {
}
