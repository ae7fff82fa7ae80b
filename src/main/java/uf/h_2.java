package uf;

import kotlin.jvm.functions.Function2;

public interface h_2
        extends kotlin.reflect.KProperty, Function2 {

    /**
     * The return type is the nested h_2.a_2, which is the getter type.
     */
    a_2 d();

    Object l(Object key1, Object key2);

    interface a_2
            extends d_2, Function2 {

    }

}
