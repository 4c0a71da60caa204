package unnamed;

/** Kinds of JSON token that ShortArrayDeserializer tells apart. */
public enum JsonToken {
    VALUE_STRING, END_ARRAY
}
