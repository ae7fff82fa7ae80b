/*
 * Extends KDeclarationContainer with a String accessor a and redeclares hashCode.
 */
package uf;

public interface b_2 extends kotlin.reflect.KDeclarationContainer {

    String a();

    @Override
    int hashCode();

}
