package uf;

/**
 * Joins KCallable and Function and adds no members of its own.
 */
public interface d_2 extends kotlin.reflect.KCallable, kotlin.Function {

}
