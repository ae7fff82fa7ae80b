package uf;

/**
 * Joins g_2 and i_2 and adds no members of its own.
 */
public interface e_2
        extends g_2, i_2 {

}
