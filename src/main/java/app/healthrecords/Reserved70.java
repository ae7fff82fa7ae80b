/*
 * Declares an abstract class with no fields, methods or nested types.
 */
package app.healthrecords;

public abstract class Reserved70 {
}
