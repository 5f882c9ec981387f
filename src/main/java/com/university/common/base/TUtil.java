/*
 * Reads type argument i (0 for the presenter, 1 for the model) of the direct superclass only and
 * calls its no-argument constructor. A subclass of a concrete screen, or any failure, yields null.
 */
package com.university.common.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter and the model of a screen from the type arguments of its superclass;
 * null for a screen that gives none.
 */
class TUtil {

    static <T> T getT(Object o, int i) {
        Type type = o.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        try {
            return ((Class<T>) ((ParameterizedType) type).getActualTypeArguments()[i]).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
