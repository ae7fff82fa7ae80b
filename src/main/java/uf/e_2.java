package uf;

/**
 * Joins g_2 and KProperty and adds no members of its own.
 */
public interface e_2
        extends g_2, kotlin.reflect.KProperty {

}
