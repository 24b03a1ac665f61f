/*
 * Minimal ParameterizedType that gives Gson a full generic type, such as RequestInfoBase of a
 * payload class, which type erasure hides at run time.
 */
package com.jalredor.appstore.bean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * For internal use only.
 * Used for Gson Generic De/serialization .
 */
final class ParameterizedTypeImpl implements ParameterizedType {
    final Class raw;
    final Type[] typeArguments;

    ParameterizedTypeImpl(Class raw, Type[] typeArguments) {
        this.raw = raw;
        this.typeArguments = typeArguments;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public Type getOwnerType() {
        // Null owner suits top-level raw classes such as RequestInfoBase.
        return null;
    }
}
