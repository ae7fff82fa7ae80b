/*
 * Abstract subtype of AbstractBase that carries one static Companion instance, created once when
 * the class is initialized.
 */
package app.base;

import app.core.AbstractBase;
import app.core.Delegate;

public abstract class BaseSupport extends AbstractBase {
    /**
     * Assigned in the static initializer below, and Companion itself holds no state.
     */
    public static final Companion companion;

    public static final Delegate provideDelegate(final BaseSupport value) {
        // always fails with a NullPointerException
        throw null;
    }

    static {
        companion = new Companion();
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
