/*
 * Declares a function of two untyped arguments returning an untyped result.
 */
package app.util.fn;

public interface BinaryFunction {
  Object apply(Object first, Object second);
}
