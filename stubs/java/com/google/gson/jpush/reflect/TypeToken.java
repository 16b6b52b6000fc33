/* Stand-in for the IM SDK's repackaged Gson TypeToken: a standalone class that captures the
 * generic type of an anonymous subclass, for use with the regular Gson. */
package com.google.gson.jpush.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Used as {@code new TypeToken<ArrayList<Bean>>() {}.getType()}.
 */
public class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public final Type getType() {
        return type;
    }
}
