package uf;

import kotlin.jvm.functions.Function1;

public interface g_2
        extends kotlin.reflect.KProperty, Function1 {

    /**
     * The return type is the nested g_2.a_2, which is the getter type.
     */
    a_2 d();

    Object get(Object key);

    interface a_2
            extends d_2, Function1 {

    }

}
