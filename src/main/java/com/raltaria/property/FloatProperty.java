/*
 * Binds the value type of TypedProperty to Float, so a subclass supplies only the property name.
 */
package com.raltaria.property;

/**
 * A named {@code Float} property of objects of type {@code T}.
 *
 * @param <T> a type that has a {@code float} property
 */
public abstract class FloatProperty<T> extends TypedProperty<T, Float> {
  public FloatProperty(String name) {
    super(Float.class, name);
  }
}
