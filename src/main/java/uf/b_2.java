package uf;

public interface b_2 extends c_2 {

    String a();

    /**
     * Redeclaring hashCode adds nothing the compiler enforces; Object's version still satisfies
     * it.
     */
    @Override
    int hashCode();

}
