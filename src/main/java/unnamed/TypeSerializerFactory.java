/*
 * Reports the type it handles and builds a TypedSerializer for a value.
 */
package unnamed;

public interface TypeSerializerFactory {

    Class getHandledType();
    
    TypedSerializer createSerializer(Object value);
}
