/*
 * Has one static method, noOp, which returns at once and does nothing.
 */
package app.healthrecords;

public abstract class Reserved01 {

    public static void noOp() { return; }
}
