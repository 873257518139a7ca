/*
 * ApiClient asks resultType for the Gson target before parsing, then invokes these abstract hooks
 * on the main thread.
 */
package com.calsatro.mall.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The answer to a PPX-style {@link ApiClient#request(java.util.Map, BaseDsCallback)}, parsed into T (the
 * subclass's type argument): succ or fail, then complete.
 */
public abstract class BaseDsCallback<T> {

    public abstract void succ(T result);

    public abstract void fail(Throwable e);

    public abstract void complete(T result);

    Type resultType() {
        // This works only when getClass() directly extends BaseDsCallback with a concrete
        // argument, as in new BaseDsCallback<Foo>() {}. A raw subclass throws ClassCastException
        // here.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
