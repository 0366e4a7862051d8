package com.dordeno.base_library.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Parses the body into T, the type argument of the anonymous subclass. */
public abstract class GsonResponseHandler<T> implements IResponseHandler {
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onSuccess(int statusCode, T response);
}
