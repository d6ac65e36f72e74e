/*
 * Reads the type argument once, at construction.
 */
package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: {@code new TypeCapture<List<String>>() {}.getType()}.
 */
public abstract class TypeCapture<T> {

    /**
     * A subclass whose direct superclass is not parameterized fails this cast with
     * ClassCastException.
     */
    private final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public Type getType() {
        return type;
    }
}
