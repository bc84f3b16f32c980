/*
 * Stand-in for the renamed fastjson TypeReference (com.dgonlam.fastjson): a subclass keeps its
 * generic type readable at run time.
 */
package com.dgonlam.fastjson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeReference<T> {
    private final Type type;

    protected TypeReference() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
