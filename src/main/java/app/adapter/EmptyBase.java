/*
 * Declares an abstract class with no fields or methods, so only subclasses can be instantiated.
 */
package app.adapter;

public abstract class EmptyBase {
}
