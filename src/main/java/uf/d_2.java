package uf;

/**
 * Joins a_2 and ye.b_2 and adds no members of its own.
 */
public interface d_2 extends a_2, ye.b_2 {

}
