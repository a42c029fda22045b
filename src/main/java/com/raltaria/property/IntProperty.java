/*
 * Binds the value type of TypedProperty to Integer, so a subclass supplies only the property name.
 */
package com.raltaria.property;

/**
 * A named {@code Integer} property of objects of type {@code T}.
 *
 * @param <T> a type that has a {@code int} property
 */
public abstract class IntProperty<T> extends TypedProperty<T, Integer> {
  public IntProperty(String name) {
    super(Integer.class, name);
  }
}
