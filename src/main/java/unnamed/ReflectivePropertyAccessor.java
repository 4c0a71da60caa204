/*
 * Reads a property from an object by reflection, calling the PropertyInfo's getter when it has one
 * and reading its field otherwise. Two accessors count as equivalent only with the exact same
 * class, the same valueClass and the very same PropertyInfo instance, compared by identity.
 * withType keeps this accessor when the type is unchanged and otherwise builds a new one sharing
 * the property, while unwrap returns this accessor itself.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectivePropertyAccessor extends BeanPropertyBase {
  private static final long serialVersionUID = 1L;

  public final PropertyInfo property;

  public ReflectivePropertyAccessor(Class<?> type, PropertyInfo property) {
    super(type);
    this.property = property;
  }

  @Override
  public final boolean isEquivalentTo(ObjectIdProvider other) {
    return other.getClass() == ReflectivePropertyAccessor.class
        && ((ReflectivePropertyAccessor) other).valueClass == this.valueClass
        && ((ReflectivePropertyAccessor) other).property == this.property;
  }

  @Override
  public final Object getValue(Object pojo) {
    PropertyInfo property = this.property;
    try {
      // read through the getter when there is one, else straight from the field
      Method getter = property.getter;
      return getter == null ? property.field.get(pojo) : getter.invoke(pojo);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new IllegalStateException("Problem accessing property '" + property.name.simpleName + "': " + e.getMessage(), e);
    }
  }

  @Override
  public final ObjectIdProvider withType(Class<?> type) {
    if (type == this.valueClass) return this;
    return new ReflectivePropertyAccessor(type, property);
  }

  @Override
  public final PropertyReference referenceFor(Object value) {
    // A null value gets no reference at all.
    if (value == null) {
      return null;
    }
    return new PropertyReference(ReflectivePropertyAccessor.class, this.valueClass, value);
  }

  @Override
  public final ObjectIdProvider unwrap() {
    return this;
  }
}
