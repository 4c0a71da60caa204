/*
 * Two switches a deserializer checks through DeserializationContext.isEnabled.
 */
package unnamed;

/** Switches a DeserializationContext may have on. */
public enum DeserializationFeature {
    ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, ACCEPT_SINGLE_VALUE_AS_ARRAY
}
