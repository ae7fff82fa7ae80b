/*
 * Callback receiving an integer event code plus any number of arguments.
 */
package app.model2;

public interface EventListener {
    void dispatch(int what, Object... args);
}
