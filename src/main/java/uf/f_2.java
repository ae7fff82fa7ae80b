package uf;

public interface f_2 extends i_2, mf.a_2 {

    /**
     * Takes no key, unlike get(Object) in g_2 and l in h_2.
     */
    Object get();

}
