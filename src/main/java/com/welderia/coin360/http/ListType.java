/*
 * Hand-built ParameterizedType meaning List of elementType, so Gson, which cannot see erased
 * generic arguments at runtime, builds correctly typed list elements.
 */
package com.welderia.coin360.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ListType<T> implements ParameterizedType {
    private Class<T> elementType;


    public ListType(Class<T> elementType) {
        this.elementType = elementType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{elementType};
    }

    @Override
    public Type getRawType() {
        return List.class;
    }

    @Override
    public Type getOwnerType() {
        // Null because List is a top-level type, not a nested one.
        return null;
    }
}
