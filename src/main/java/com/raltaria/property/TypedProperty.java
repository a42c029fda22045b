/*
 * The base of FloatProperty and IntProperty: a platform Property with the value type given
 * first, so a subclass gets get, set, getName and getType.
 */
package com.raltaria.property;

import android.util.Property;

/**
 * A named property of type {@code V} of objects of type {@code T}.
 */
public abstract class TypedProperty<T, V> extends Property<T, V> {
  public TypedProperty(Class<V> type, String name) {
    super(type, name);
  }
}
