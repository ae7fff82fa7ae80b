package uf;

import mf.l_2;

public interface g_2
        extends i_2, l_2 {

    /**
     * The return type is the nested g_2.a_2, which shadows uf.a_2 here.
     */
    a_2 d();

    Object get(Object key);

    interface a_2
            extends d_2, l_2 {

    }

}
