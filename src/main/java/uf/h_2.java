package uf;

import mf.p_2;

public interface h_2
        extends i_2, p_2 {

    /**
     * The return type is the nested h_2.a_2, which shadows uf.a_2 here.
     */
    a_2 d();

    Object l(Object key1, Object key2);

    interface a_2
            extends d_2, p_2 {

    }

}
