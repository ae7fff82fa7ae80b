/*
 * Combines KProperty with Function0 and adds a no-argument get returning Object.
 */
package uf;

public interface f_2 extends kotlin.reflect.KProperty, kotlin.jvm.functions.Function0 {

    Object get();

}
