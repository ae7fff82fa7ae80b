/*
 * Callback taking an integer code and a variable list of values.
 */
package app.dialog;

public interface ActionCallback
{
    void onAction(final int code, final Object... values);
}
